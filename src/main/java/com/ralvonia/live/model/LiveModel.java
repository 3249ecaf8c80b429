/*
 * Holds one live as the server returns it, and is serializable so it can travel in fragment
 * arguments. Most members are plain getters and setters. needSurvey() reads the string flag as a
 * boolean. setVhData copies the status, token and room id of the SDK's webinar info into their own
 * fields, so these getters match the latest info.
 */
package com.ralvonia.live.model;

import com.vhall.business.data.WebinarInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class LiveModel implements Serializable {
    /**
     * Entries of mixed types; readers pick out the types they need, as the portrait float-button
     * layer does for LiveDiscovery.
     */
    private List<Object> configs;
    private String coverImg;
    private String doctorDepartment;
    private String doctorId;
    private String doctorName;
    private String doctorTitle;
    /**
     * Base audience count; LiveHeaderView.setLiveModel shows it as the first watcher number.
     */
    private int fakeCount;
    private String hospitalName;
    private String joinId;
    private String liveId;
    /**
     * App-side status code; LiveStatusUtils.getVHStatus turns it into the SDK code, for example 0
     * gives 2, 3 gives 4, and unlisted values give 3.
     */
    private int liveStatus;
    private String liveTitle;
    private int openUserType;
    private String playbackUrl;
    private String screenType;
    /**
     * Passed to DateUtils.formatDate on the waiting screen.
     */
    private long startTime;
    private String surveyCode;
    private String surveyRequired;
    /**
     * Overwritten from vhData each time setVhData runs, as are vssToken and vssRoomId.
     */
    private int vhStatus;
    private String vssRoomId;
    private String vssToken;
    private String watermarkImgUrl;
    /**
     * A string rather than a boolean; needSurvey() interprets it.
     */
    private String needSurvey;
    private WebinarInfo vhData;

    public List<Object> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Object> configs) {
        this.configs = configs;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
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

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public int getFakeCount() {
        return fakeCount;
    }

    public void setFakeCount(int fakeCount) {
        this.fakeCount = fakeCount;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public int getOpenUserType() {
        return openUserType;
    }

    public void setOpenUserType(int openUserType) {
        this.openUserType = openUserType;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getSurveyCode() {
        return surveyCode;
    }

    public void setSurveyCode(String surveyCode) {
        this.surveyCode = surveyCode;
    }

    public String getSurveyRequired() {
        return surveyRequired;
    }

    public void setSurveyRequired(String surveyRequired) {
        this.surveyRequired = surveyRequired;
    }

    public int getVhStatus() {
        return vhStatus;
    }

    public void setVhStatus(int vhStatus) {
        this.vhStatus = vhStatus;
    }

    public String getVssRoomId() {
        return vssRoomId;
    }

    public void setVssRoomId(String vssRoomId) {
        this.vssRoomId = vssRoomId;
    }

    public String getVssToken() {
        return vssToken;
    }

    public void setVssToken(String vssToken) {
        this.vssToken = vssToken;
    }

    public String getWatermarkImgUrl() {
        return watermarkImgUrl;
    }

    public void setWatermarkImgUrl(String watermarkImgUrl) {
        this.watermarkImgUrl = watermarkImgUrl;
    }

    public String getNeedSurvey() {
        return needSurvey;
    }

    public void setNeedSurvey(String needSurvey) {
        this.needSurvey = needSurvey;
    }

    /** Whether the watcher has to fill the survey before entering: needSurvey "1" or "true". */
    public boolean needSurvey() {
        // Accepts "1" exactly or "true" in any case, and null or any other text such as "0" gives
        // false; calling equals on the literals keeps a null field from throwing.
        return "1".equals(needSurvey) || "true".equalsIgnoreCase(needSurvey);
    }

    public WebinarInfo getVhData() {
        return vhData;
    }

    public void setVhData(WebinarInfo vhData) {
        this.vhData = vhData;
        // vhData must be non-null, because its fields are read right away to bring vhStatus,
        // vssToken and vssRoomId in line with it.
        this.vhStatus = vhData.status;
        this.vssToken = vhData.vss_token;
        this.vssRoomId = vhData.vss_room_id;
    }

    /**
     * An empty type; entries of configs that are instances of it count as discovery items.
     */
    public static class LiveDiscovery implements Serializable {
    }

}
