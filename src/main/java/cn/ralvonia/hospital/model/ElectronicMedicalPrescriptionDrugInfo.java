package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ElectronicMedicalPrescriptionDrugInfo implements Serializable {
    private List<ElectronicMedicalPrescriptionDrugInfo.ListBean> list;

    public List<ElectronicMedicalPrescriptionDrugInfo.ListBean> getList() {
        return list;
    }

    public void setList(List<ElectronicMedicalPrescriptionDrugInfo.ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String prescriptionCode;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public void setPrescriptionCode(String prescriptionCode) {
            this.prescriptionCode = prescriptionCode;
        }
    }

}
