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
        private List<DrugListBean> drugList;
        /** Whether the doctor ticked this prescription in the list; kept on the client only. */
        private boolean check;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public static class DrugListBean implements Serializable {
            private String productName;
            private String packing;
            private String amount;
            private String unit;
            private String desInfo;
            private String dosage;

            public String getProductName() {
                return productName;
            }

            public String getPacking() {
                return packing;
            }

            public String getAmount() {
                return amount;
            }

            public String getUnit() {
                return unit;
            }

            public String getDesInfo() {
                return desInfo;
            }

            public String getDosage() {
                return dosage;
            }
        }
    }

}
