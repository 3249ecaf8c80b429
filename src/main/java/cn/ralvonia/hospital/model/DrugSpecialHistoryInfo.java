/*
 * Mutable record of one prescription entry: diagnosis, prescription code and id, a status with its
 * separate display name, a send time, and a list of DrugVosInfo items. Every scalar value is a
 * String, so nothing is parsed or validated here, and each getter returns the stored reference
 * itself.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class DrugSpecialHistoryInfo {
    private String diagnosis;
    /**
     * The list is stored and returned as the same reference, so changes made through either side
     * show to every holder; it stays null until set.
     */
    private List<DrugVosInfo> drugVos;
    private String prescriptionCode;
    private String prescriptionId;
    /**
     * Status and status name are set independently, and nothing here keeps the two consistent.
     */
    private String prescriptionStatus;
    private String prescriptionStatusName;
    /**
     * Send time is kept as text, not as a parsed time value, so ordering by it needs parsing
     * first.
     */
    private String sendTime;

    public String getDiagnosis() {
        return diagnosis;
    }

    public List<DrugVosInfo> getDrugVos() {
        return drugVos;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionStatus() {
        return prescriptionStatus;
    }

    public String getPrescriptionStatusName() {
        return prescriptionStatusName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDrugVos(List<DrugVosInfo> drugVos) {
        this.drugVos = drugVos;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setPrescriptionStatus(String prescriptionStatus) {
        this.prescriptionStatus = prescriptionStatus;
    }

    public void setPrescriptionStatusName(String prescriptionStatusName) {
        this.prescriptionStatusName = prescriptionStatusName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
