/*
 * Holds a doctor's patient group with its names, count, delete marker, fee and a member list of
 * GroupPatientInfo, plus fields that record selection. Every value is kept as received, and no
 * method derives one field from another.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DoctorGroup implements Serializable {
    /**
     * groupCount is a string and is not kept in step with the size of patientGroupRelVoList.
     */
    private String groupCount;
    private String groupName;
    private String groupNamePy;
    /**
     * id and groupId are separate fields and may differ; neither getter falls back to the other.
     */
    private String id;
    private String isDel;
    private List<GroupPatientInfo> patientGroupRelVoList;
    /**
     * Selection lives in three independent fields: selectChecked, selectChedked and the int
     * isSelect. Setting one leaves the others unchanged, so code must read the same field it set.
     */
    private boolean selectChecked;
    private String askFee;
    private String groupId;
    /**
     * isSelect reads 0 when absent.
     */
    private int isSelect;
    private boolean selectChedked;

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNamePy() {
        return groupNamePy;
    }

    public void setGroupNamePy(String groupNamePy) {
        this.groupNamePy = groupNamePy;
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

    public List<GroupPatientInfo> getPatientGroupRelVoList() {
        return patientGroupRelVoList;
    }

    public void setPatientGroupRelVoList(List<GroupPatientInfo> patientGroupRelVoList) {
        this.patientGroupRelVoList = patientGroupRelVoList;
    }

    public boolean getSelectChecked() {
        return selectChecked;
    }

    public void setSelectChecked(boolean selectChecked) {
        this.selectChecked = selectChecked;
    }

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

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getSelectChedked() {
        return selectChedked;
    }

    public void setSelectChedked(boolean selectChedked) {
        this.selectChedked = selectChedked;
    }

}
