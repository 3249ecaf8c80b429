/*
 * Holds a list of prescriptions, each with a prescription code, a check flag and its own list of
 * drugs giving name, packing, amount, unit and two text descriptions. The outer class only wraps
 * that list; all values are stored and returned as given, and lists are passed by reference.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ElectronicMedicalPrescriptionDrugInfo implements Serializable {
    /**
     * Null until set, so callers test for null before looping.
     */
    private List<ElectronicMedicalPrescriptionDrugInfo.ListBean> list;

    public List<ElectronicMedicalPrescriptionDrugInfo.ListBean> getList() {
        return list;
    }

    public void setList(List<ElectronicMedicalPrescriptionDrugInfo.ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String prescriptionCode;
        /**
         * The second level of nesting: the drugs of this one prescription, null until set.
         */
        private List<DrugListBean> drugList;
        /**
         * Reads false on a fresh entry. setCheck changes it for one prescription only, so a
         * selection made on a ListBean stays on that object and is seen by any list holding it.
         */
        private boolean check;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public void setPrescriptionCode(String prescriptionCode) {
            this.prescriptionCode = prescriptionCode;
        }

        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        public void setDrugList(List<DrugListBean> drugList) {
            this.drugList = drugList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Each drug row keeps amount and unit as separate strings, and dosage apart from desInfo.
         * None of them is parsed or joined here, so any combined display text is built by the
         * caller.
         */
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

            public String getDesInfo() {
                return desInfo;
            }

            public void setDesInfo(String desInfo) {
                this.desInfo = desInfo;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }
        }
    }

}
