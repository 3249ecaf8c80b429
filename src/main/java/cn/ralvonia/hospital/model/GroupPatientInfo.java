/*
 * Describes one patient inside a group: ids, names with their Py variants, a note with its Py
 * variant, a head image link, an ask fee, a create time, a delete marker and a checked flag. Every
 * value is stored and returned unchanged; none is parsed, trimmed or validated here.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class GroupPatientInfo implements Serializable {
    /**
     * Kept as text as received; no arithmetic happens on it here, so callers must parse it before
     * comparing fees.
     */
    private String askFee;
    private String groupId;
    private String headUrl;
    private String patientId;
    private String patientName;
    private String patientNamePy;
    private String patientNote;
    private String patientNotePy;
    /**
     * The only boolean. A new instance reads false, and setChecked changes it on this object,
     * which is what any list holding the object will see.
     */
    private boolean checked;
    /**
     * Kept as text and never parsed here, so sorting by it orders strings, not times.
     */
    private String createTime;
    /**
     * Kept as a String, so callers test it by comparing text, and a missing value reads null
     * rather than false.
     */
    private String isDel;
    private String patientNameFirst;

    public String getAskFee() {
        return askFee;
    }

    public void setAskFee(String askFee) {
        this.askFee = askFee;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getPatientNameFirst() {
        return patientNameFirst;
    }

    public void setPatientNameFirst(String patientNameFirst) {
        this.patientNameFirst = patientNameFirst;
    }

}
