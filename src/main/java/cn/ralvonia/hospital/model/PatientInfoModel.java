/*
 * Holds one patient's record: ids, name and note with their Py variants, age, sex, fee and head
 * image address, plus numeric source, deletion, new and time fields. Each member is a plain field
 * with accessors and no parsing or checks.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class PatientInfoModel implements Serializable {
    private String archiveId;
    /**
     * The fee is kept as text, matching Patient's askFee, so the value passes between the two
     * models without conversion.
     */
    private String askFee;
    /**
     * businessSource, delStatus and newFlag are ints here, while Patient keeps businessSource and
     * newFlag as strings and deletion as isDel. Converting between the two models therefore needs
     * a parse or format step.
     */
    private int businessSource;
    /**
     * Times are longs that read 0 until set; this class does not fix their unit, so a reader has
     * to know what the sender puts in.
     */
    private long createTime;
    private int delStatus;
    private String headUrl;
    private int newFlag;
    /**
     * Age is text, not a number, so nothing here checks its range or format.
     */
    private String patientAge;
    private String patientId;
    private String patientName;
    private String patientNamePy;
    private String patientNote;
    private String patientNotePy;
    private String patientSex;
    private long updateTime;

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getAskFee() {
        return askFee;
    }

    public void setAskFee(String askFee) {
        this.askFee = askFee;
    }

    public int getBusinessSource() {
        return businessSource;
    }

    public void setBusinessSource(int businessSource) {
        this.businessSource = businessSource;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientNamePy() {
        return patientNamePy;
    }

    public void setPatientNamePy(String patientNamePy) {
        this.patientNamePy = patientNamePy;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    public String getPatientNotePy() {
        return patientNotePy;
    }

    public void setPatientNotePy(String patientNotePy) {
        this.patientNotePy = patientNotePy;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
