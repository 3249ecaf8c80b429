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
        private boolean check;
        private List<DrugListBean> drugList;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public void setPrescriptionCode(String prescriptionCode) {
            this.prescriptionCode = prescriptionCode;
        }

        /**
         * Whether the doctor ticked this prescription on the treatment opinion screen; set there,
         * not sent by the server.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        public void setDrugList(List<DrugListBean> drugList) {
            this.drugList = drugList;
        }

        public static class DrugListBean implements Serializable {
            private String productName;
            private String packing;
            private String amount;
            private String unit;
            private String dosage;
            private String desInfo;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getPacking() {
                return packing;
            }

            public void setPacking(String packing) {
                this.packing = packing;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getDesInfo() {
                return desInfo;
            }

            public void setDesInfo(String desInfo) {
                this.desInfo = desInfo;
            }
        }
    }

}
