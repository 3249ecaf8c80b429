/*
 * Holds one prescription: its id, biz code, diagnosis text, an int type and the list of CNDrug
 * lines. A plain holder with getters and setters; the list is stored as passed and is not
 * Parcelable or Serializable here.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class CNPrescriptionDetail {

    /**
     * Because CNDrug equality uses productId only, contains, indexOf and remove on this list match
     * any entry with the same product, whatever its amount.
     */
    private List<CNDrug> list;
    private String       id;
    private String       bizCode;
    private String       diagnosis;
    /**
     * 处方类型
     */
    private int          prescriptionType;

    public String getBizCode() {
        return bizCode;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getId() {
        return id;
    }

    public List<CNDrug> getList() {
        return list;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<CNDrug> list) {
        this.list = list;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }
}
