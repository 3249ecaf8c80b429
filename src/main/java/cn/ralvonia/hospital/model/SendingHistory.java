/*
 * Describes one sent education item: what was sent (content, pictures, and the linked material's
 * id, code, name and link), who received it (the patient list or the isAll text), and how its
 * review went (auditStatus and refuseReason). Every accessor only stores or returns its own field,
 * so nothing here ties these values together.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SendingHistory implements Serializable {
    /**
     * auditStatus is an int, so it reads 0 on an instance where it was never set, while the other
     * fields stay null until set.
     */
    private int auditStatus;
    private String content;
    private String createTime;
    private String educationDataCode;
    private String educationDataId;
    private String educationDataLink;
    private String educationDataName;
    private String id;
    /**
     * isAll is held as text rather than a boolean, so callers compare strings to read it.
     */
    private String isAll;
    private List<SendPatientInfo> patientList;
    /**
     * pictureUrls is typed ArrayList while patientList is typed List, so the two setters accept
     * different argument types; neither setter copies the list it receives.
     */
    private ArrayList<String> pictureUrls;
    private String refuseReason;
    private String sendTime;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEducationDataCode() {
        return educationDataCode;
    }

    public void setEducationDataCode(String educationDataCode) {
        this.educationDataCode = educationDataCode;
    }

    public String getEducationDataId() {
        return educationDataId;
    }

    public void setEducationDataId(String educationDataId) {
        this.educationDataId = educationDataId;
    }

    public String getEducationDataLink() {
        return educationDataLink;
    }

    public void setEducationDataLink(String educationDataLink) {
        this.educationDataLink = educationDataLink;
    }

    public String getEducationDataName() {
        return educationDataName;
    }

    public void setEducationDataName(String educationDataName) {
        this.educationDataName = educationDataName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public List<SendPatientInfo> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<SendPatientInfo> patientList) {
        this.patientList = patientList;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes URLs changes this object
     * too.
     */
    public ArrayList<String> getPictureUrls() {
        return pictureUrls;
    }

    public void setPictureUrls(ArrayList<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

}
