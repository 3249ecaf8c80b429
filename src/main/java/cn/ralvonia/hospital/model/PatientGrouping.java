/*
 * Describes one patient group: id and groupId, the name and its Py variant, a member count, the
 * member relations, a deletion marker and an all flag. The count has two setters, one taking an
 * int and one taking text that it parses, and both write the same primitive field.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class PatientGrouping implements Serializable {
    /**
     * A primitive, so it reads 0 until one of the two setters runs.
     */
    private int groupCount;
    private String groupName;
    private String groupNamePy;
    private String id;
    private List<GroupPatientInfo> patientGroupRelVoList;
    private boolean all;
    /**
     * Both id and groupId are kept; nothing here links them, so each holds only what was set on
     * it.
     */
    private String groupId;
    private String isDel;

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * The count as the local tables keep it (text); text that is not a number counts as 0.
     */
    public void setGroupCount(String groupCount) {
        // parseInt accepts an optional sign, so "12" gives 12 and "-3" gives -3; null, "", " 5"
        // and values beyond Integer.MAX_VALUE all throw NumberFormatException and end as 0.
        try {
            this.groupCount = Integer.parseInt(groupCount);
        } catch (NumberFormatException e) {
            this.groupCount = 0;
        }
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

    public List<GroupPatientInfo> getPatientGroupRelVoList() {
        return patientGroupRelVoList;
    }

    public void setPatientGroupRelVoList(List<GroupPatientInfo> patientGroupRelVoList) {
        this.patientGroupRelVoList = patientGroupRelVoList;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

}
