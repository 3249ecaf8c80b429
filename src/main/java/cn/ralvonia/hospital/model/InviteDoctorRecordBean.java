/*
 * Carries one invited-doctor record: who was invited (id, name, hospital, department), when, a
 * count and a numeric status. Each value has a plain getter and setter, and nothing is checked.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class InviteDoctorRecordBean implements Serializable {
    /**
     * The count is kept as text, not as a number, so a caller that sums or compares counts has to
     * parse it first.
     */
    private String countNum;
    private String createTime;
    private String departmentName;
    private String userHospital;
    private String userId;
    private String userName;
    /**
     * Unlike the text fields, this is a primitive, so it reads 0 rather than null when never set.
     */
    private int userStatus;

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getUserHospital() {
        return userHospital;
    }

    public void setUserHospital(String userHospital) {
        this.userHospital = userHospital;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

}
