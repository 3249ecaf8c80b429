/*
 * Holds a prescription snapshot for display and review: the patient's name, age and sex, the
 * diagnosis and drug list, the doctor, the apply and refuse remarks, a tip text and the snapshot
 * status. Each accessor only stores or returns its own field, and nothing here checks that the
 * status and the remarks agree.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SnapshotPrescription implements Serializable {
    private String diagnosis;
    /**
     * drugList is typed ArrayList, so its setter rejects other List types; the stored list is the
     * caller's own object, not a copy.
     */
    private ArrayList<Drug> drugList;
    private String patientName;
    /**
     * Age and sex are text here, unlike the int sex in ReplyDetail, so screens show them as given.
     */
    private String patientAge;
    private String patientSex;
    private String refuseRemark;
    private String snapshotTip;
    /**
     * snapshotId is a long and snapshotStatus an int; both read 0 until set, while every String
     * field reads null.
     */
    private long snapshotId;
    /**
     * customerId and archiveId are kept as text and are never parsed in this class.
     */
    private String customerId;
    private String doctorName;
    private String archiveId;
    private String applyRemark;
    private int snapshotStatus;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public ArrayList<Drug> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<Drug> drugList) {
        this.drugList = drugList;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getRefuseRemark() {
        return refuseRemark;
    }

    public void setRefuseRemark(String refuseRemark) {
        this.refuseRemark = refuseRemark;
    }

    public String getSnapshotTip() {
        return snapshotTip;
    }

    public void setSnapshotTip(String snapshotTip) {
        this.snapshotTip = snapshotTip;
    }

    public long getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(long snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public int getSnapshotStatus() {
        return snapshotStatus;
    }

    public void setSnapshotStatus(int snapshotStatus) {
        this.snapshotStatus = snapshotStatus;
    }
}
