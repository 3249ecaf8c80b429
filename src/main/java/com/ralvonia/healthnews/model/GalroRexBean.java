/*
 * Plain mutable record with no logic: each field has a matching getter and setter, and nothing is
 * checked or converted on the way in or out.
 */
package com.ralvonia.healthnews.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class GalroRexBean implements Serializable {
    /**
     * String fields stay null when the server leaves them out.
     */
    private String articleType;
    private String contentCode;
    /**
     * Primitive int fields read 0 when absent, so a missing value and a real 0 look the same.
     */
    private int contentId;
    private int contentType;
    private String departmentName;
    private String doctorId;
    private String doctorName;
    private String head;
    private String id;
    private String introduction;
    /**
     * isFollow and isLike are ints rather than booleans; the bean keeps whatever number arrives,
     * with no range check.
     */
    private int isFollow;
    private int isLike;
    private String jumpUrl;
    /**
     * The only boxed numeric field: it stays null when absent, so a caller unboxing it into an int
     * must check for null first.
     */
    private Integer openUserType;
    /**
     * Kept as the raw int; no value is checked here.
     */
    private int status;
    private String titleName;
    /**
     * A 64-bit long, so values past the int range keep their full width.
     */
    private long timeAxis;


    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * May return null; see the field.
     */
    public Integer getOpenUserType() {
        return openUserType;
    }

    public void setOpenUserType(Integer openUserType) {
        this.openUserType = openUserType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public long getTimeAxis() {
        return timeAxis;
    }

    public void setTimeAxis(long timeAxis) {
        this.timeAxis = timeAxis;
    }
}
