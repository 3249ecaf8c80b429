/*
 * Holds per-conversation extension data: collection origin, display and send times, status,
 * question and form ids, source, coupon data, department, and a business sub-code paired with a
 * flag. Most members are plain accessors. The exceptions are getSenderExtInfo, which never returns
 * null; isFromWeiXin, which derives a boolean from sourceType; and setBizSubCodeAndSmiFlag, which
 * sets its two fields together.
 */
package com.jk.imlib.bean.ext;

/**
 * @Description IM给入的会话扩展信息
 */
public class ConversationExt {

    /**
     * These accessors sit above the field they use. The setter's parameter drops the "is" prefix
     * of the field name.
     */
    public boolean isFromMyCollection() {
        return isFromMyCollection;
    }

    public void setFromMyCollection(boolean fromMyCollection) {
        isFromMyCollection = fromMyCollection;
    }

    /**
     * 是否来自已收藏的医生
     */
    private boolean isFromMyCollection;
    /**
     * 最后的展示时间
     */
    private long lastShowDateTime;
    /**
     * 当前会话的状态
     */
    private int conversationStatus;
    /**
     * 问题的id
     */
    private String askId;
    /**
     * 发送者的扩展信息
     */
    private UserInfoExt senderExtInfo;
    /**
     * 问诊单发送时间
     */
    private long sendTime;
    /**
     * 问诊单id
     */
    private String archiveId;
    /**
     * 问诊单来源，4：表示微信进线问诊单
     */
    private int sourceType;
    /**
     * 当前问诊进行中时如果有优惠券，1：表示有优惠券，0：表示没有优惠券
     */
    private int couponReceive;
    /**
     * 科室名称,三级科室
     */
    private String departmentName;

    private String bizSubCode;

    private boolean smiFlag;

    /**
     * 复诊选择的优惠券id，若为空，表示不使用优惠券
     */
    private String couponReceiveAskId;

    public long getLastShowDateTime() {
        return lastShowDateTime;
    }

    public void setLastShowDateTime(long lastShowDateTime) {
        this.lastShowDateTime = lastShowDateTime;
    }

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public UserInfoExt getSenderExtInfo() {
        // When unset, a new empty UserInfoExt is created on every call and never stored, so
        // changes made to it are lost. Call setSenderExtInfo to keep them.
        return senderExtInfo == null ? new UserInfoExt() : senderExtInfo;
    }

    public void setSenderExtInfo(UserInfoExt senderExtInfo) {
        this.senderExtInfo = senderExtInfo;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public boolean isFromWeiXin() {
        // Only source type 4 counts, matching the sourceType field comment. The default 0 and any
        // other value give false.
        return sourceType == 4;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getCouponReceive() {
        return couponReceive;
    }

    public void setCouponReceive(int couponReceive) {
        this.couponReceive = couponReceive;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCouponReceiveAskId() {
        return couponReceiveAskId;
    }

    public void setCouponReceiveAskId(String couponReceiveAskId) {
        this.couponReceiveAskId = couponReceiveAskId;
    }

    /**
     * bizSubCode and smiFlag have only this combined setter, so updating one requires passing the
     * current value of the other.
     */
    public void setBizSubCodeAndSmiFlag(String bizSubCode, boolean smiFlag) {
        this.bizSubCode = bizSubCode;
        this.smiFlag = smiFlag;
    }

    public String getBizSubCode() {
        return bizSubCode;
    }

    public boolean isSmiFlag() {
        return smiFlag;
    }
}
