/*
 * Carries one content item, which is a live session, an article or a video, together with the
 * doctor and department it belongs to and follow and like markers. Static int constants name the
 * expected codes for article type, content type and live state. Every setter stores any int
 * unchanged, so checks against these codes happen wherever the bean is read. Fields are plain
 * storage with getters and setters and no derived values.
 */
package com.ralvonia.shortvideo.net.model;

public class GalroRexBean {
    /**
     * Article type codes. An unset articleType stays 0, which matches neither constant.
     */
    public static final int ARTICLE_TYPE_TEXT = 1;
    public static final int ARTICLE_TYPE_VIDEO = 2;

    /**
     * Content type codes overlap numerically with the article codes: 2 means video there but
     * article here, so compare contentType only against this group. An unset value of 0 matches
     * none of them.
     */
    public static final int CONTENT_TYPE_LIVE = 1;
    public static final int CONTENT_TYPE_ARTICLE = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;

    /**
     * Live state codes start at 0, and any int field left unset also defaults to 0, so a state
     * that was never set cannot be told apart from waiting.
     */
    public static final int LIVE_STATE_WAITING = 0;//直播未开始
    public static final int LIVE_STATE_LIVING = 1;//直播中
    public static final int LIVE_STATE_END = 2;//直播已结束
    public static final int LIVE_STATE_PLAYBACK = 3;


    private int articleType;
    private String contentCode;
    /**
     * Numeric content id, separate from the String id and the String contentCode; each is stored
     * independently and nothing here keeps them consistent.
     */
    private int contentId;
    private int contentType;
    private String coverImg;
    private String department;
    private String departmentName;
    private int doctorId;
    private String doctorImg;
    private String doctorName;
    private String head;
    private String id;
    private String introduction;
    /**
     * Follow and like markers are ints rather than booleans, so any value is accepted; code
     * reading them must decide how values other than 0 and 1 are treated.
     */
    private int isFollow;
    private int isLike;
    /**
     * Like count is stored as given: setLikeNum accepts negatives and nothing adjusts it when
     * isLike changes.
     */
    private int likeNum;
    private String publicTime;
    private int status;
    private String titleName;
    private String videoUrl;

    public int getArticleType() {
        return articleType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHead() {
        return head;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
