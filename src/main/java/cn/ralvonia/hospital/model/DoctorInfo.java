/*
 * Carries a doctor's profile: identity and ids, hospital and department, audit and business
 * status, counts, text fields and a map of feature switches. The no-arg constructor leaves
 * everything at its default for a deserializer or the setters to fill. The four-argument
 * constructor builds the small record a conversation keeps. Flags come in mixed encodings: auth is
 * a boolean, isFollow and isShare are ints, isMakePrescribe and protocolAlertState are strings,
 * and switches maps names to Boolean, so each must be tested in its own way.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DoctorInfo implements Serializable {
    /**
     * The int counts and status codes read 0 when the server omits them, which cannot be told
     * apart from a real 0.
     */
    private int askCount;
    private String departmentName;
    private String doctorTitle;
    private int fansCount;
    private int auditShowStatus;
    private int auditType;
    private String commissionType;
    private String conversationId;
    /**
     * createTime is a long with no unit conversion here; it is returned exactly as set.
     */
    private long createTime;
    private String departmentId;
    private String headImg;
    /**
     * All ids here (hospitalId, userId, departmentId, parentDepartmentId and conversationId) are
     * stored as text.
     */
    private String hospitalId;
    private String userId;
    private String hospitalName;
    /**
     * isMakePrescribe is a string, so test it with equals against the expected text rather than as
     * a boolean.
     */
    private String isMakePrescribe;
    private String parentDepartmentId;
    /**
     * protocolAlertState is text, not a boolean, so check it by string comparison.
     */
    private String protocolAlertState;
    private String realName;
    private String rejectReason;
    private String title;
    /**
     * userBusinessStatus, auditShowStatus and auditType are raw int codes, and nothing here maps
     * them to names.
     */
    private int userBusinessStatus;
    /**
     * goodAppraiseRate is kept as text, so any percent sign or decimal format is whatever the
     * server sent.
     */
    private String goodAppraiseRate;
    private String hospitalAlias;
    private String drawAliSn;
    private int isShare;
    private String introduce;
    /**
     * auth defaults to false, so a missing value reads the same as an explicit false.
     */
    private boolean auth;
    /** 1: the signed-in user follows this doctor */
    private int isFollow;
    private String skill;
    /** The doctor's feature switches by name (live, audioVoice, chineseMedicine ...: UserSession's flags), on or off. */
    private HashMap<String, Boolean> switches;

    /**
     * Leaves every object field null, the ints and createTime 0, and auth false until they are
     * set.
     */
    public DoctorInfo() {
    }

    /** The doctor details a conversation keeps (stored per conversation in the IM database). */
    public DoctorInfo(String conversationId, String hospitalName, String doctorTitle, String departmentName) {
        // Only these four fields are set. For example, new DoctorInfo(c, h, t, d) then gives
        // getAskCount() 0, getRealName() null and getSwitches() null, so code reading such a
        // record must not expect the full profile.
        this.conversationId = conversationId;
        this.hospitalName = hospitalName;
        this.doctorTitle = doctorTitle;
        this.departmentName = departmentName;
    }

    public int getAskCount() {
        return askCount;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getAuditShowStatus() {
        return auditShowStatus;
    }

    public void setAuditShowStatus(int auditShowStatus) {
        this.auditShowStatus = auditShowStatus;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getIsMakePrescribe() {
        return isMakePrescribe;
    }

    public void setIsMakePrescribe(String isMakePrescribe) {
        this.isMakePrescribe = isMakePrescribe;
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public void setParentDepartmentId(String parentDepartmentId) {
        this.parentDepartmentId = parentDepartmentId;
    }

    public String getProtocolAlertState() {
        return protocolAlertState;
    }

    public void setProtocolAlertState(String protocolAlertState) {
        this.protocolAlertState = protocolAlertState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserBusinessStatus() {
        return userBusinessStatus;
    }

    public void setUserBusinessStatus(int userBusinessStatus) {
        this.userBusinessStatus = userBusinessStatus;
    }

    public String getGoodAppraiseRate() {
        return goodAppraiseRate;
    }

    public void setGoodAppraiseRate(String goodAppraiseRate) {
        this.goodAppraiseRate = goodAppraiseRate;
    }

    public String getHospitalAlias() {
        return hospitalAlias;
    }

    public void setHospitalAlias(String hospitalAlias) {
        this.hospitalAlias = hospitalAlias;
    }

    /** Alipay account the doctor withdraws to; empty when none has been added yet. */
    public String getDrawAliSn() {
        return drawAliSn;
    }

    public void setDrawAliSn(String drawAliSn) {
        this.drawAliSn = drawAliSn;
    }

    /** 0 when sharing is off for this doctor. */
    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    /**
     * Returns the stored map itself, so changes made through it change this object. It is null
     * when no switches were set. get on a missing name returns null, which throws if unboxed
     * straight to boolean.
     */
    public HashMap<String, Boolean> getSwitches() {
        return switches;
    }

    /**
     * Stores the given map reference as it is, so later edits to the caller's map show through.
     */
    public void setSwitches(HashMap<String, Boolean> switches) {
        this.switches = switches;
    }

}
