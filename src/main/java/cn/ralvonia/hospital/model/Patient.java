/*
 * Represents one patient in a list, with identity and display fields, Py variants of name and
 * note, group memberships, an optional local details entity and two selection markers. Every
 * member is a field with a getter and setter; none parses, validates or copies, so list and entity
 * references are shared with whoever set them. Several values that PatientInfoModel holds as
 * numbers are strings here, such as newFlag and businessSource.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class Patient implements Serializable {
    private String archiveId;
    /**
     * The fee is text; no numeric check or currency handling happens in this class, and
     * PatientInfoModel keeps it as text too.
     */
    private String askFee;
    private String attentionTime;
    private String businessSource;
    /**
     * Times are strings here, whereas PatientInfoModel stores createTime and updateTime as long
     * values, so moving data between the two models needs a conversion outside this class.
     */
    private String createTime;
    private String groupId;
    private String headUrl;
    private String id;
    /**
     * Stored as text, as in PatientGrouping, while PatientInfoModel uses an int delStatus instead;
     * nothing here interprets the value.
     */
    private String isDel;
    private String letters;
    private String newFlag;
    private String patientAge;
    /**
     * Typed with the database entity class, so this model depends on the local storage layer; it
     * is null unless a setter fills it.
     */
    private PatientDetailsEntity patientDetailsEntity;
    /**
     * Same element type as PatientGrouping's list, so group relations read the same way in both
     * models; with no default it is null until set.
     */
    private List<GroupPatientInfo> patientGroupRelVoList;
    private String patientId;
    private String patientName;
    private String patientNamePy;
    private String patientNote;
    private String patientNotePy;
    private String patientSex;
    private String updateTime;
    private String VPy;
    /**
     * Two separate selection markers exist, this boolean and the int isSelect; nothing ties them
     * together, so setting one leaves the other as it was, and both start as false and 0.
     */
    private boolean checked;
    private int isSelect;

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

    public String getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(String attentionTime) {
        this.attentionTime = attentionTime;
    }

    public String getBusinessSource() {
        return businessSource;
    }

    public void setBusinessSource(String businessSource) {
        this.businessSource = businessSource;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public PatientDetailsEntity getPatientDetailsEntity() {
        return patientDetailsEntity;
    }

    public void setPatientDetailsEntity(PatientDetailsEntity patientDetailsEntity) {
        this.patientDetailsEntity = patientDetailsEntity;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * patient.
     */
    public List<GroupPatientInfo> getPatientGroupRelVoList() {
        return patientGroupRelVoList;
    }

    public void setPatientGroupRelVoList(List<GroupPatientInfo> patientGroupRelVoList) {
        this.patientGroupRelVoList = patientGroupRelVoList;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVPy() {
        return VPy;
    }

    public void setVPy(String VPy) {
        this.VPy = VPy;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

}
