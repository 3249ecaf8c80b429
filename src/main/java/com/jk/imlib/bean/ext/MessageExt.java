/*
 * Holds per-message extension values: the conversation status at that message, the question id,
 * the send time, the form id that the field comment says is used when sendTime is 0, a coupon
 * code, a department name and an action type. Every field is private with one plain getter and
 * setter, and nothing is checked or derived here. Any meaning of these codes is applied by the
 * code that reads them.
 */
package com.jk.imlib.bean.ext;

/**
 * @Description 消息的属性扩展值
 */

public class MessageExt {
    /**
     * 该消息对应的会话状态
     */
    private int conversationStatus;
    /**
     * 会话信息对应的问题id(问诊单的id)
     */
    private String askId;
    /**
     * 消息时间
     */
    private long sendTime;
    /**
     * 当sendTime=0时，使用问诊单id
     */
    private String archiveId;
    /**
     * 当前问诊进行中时如果有优惠券，2：交费立即复诊调用，5：交费开启咨询调用
     */
    private int couponReceive;
    /**
     * 三级科室名称，给123复诊的时候用
     */
    private String departmentName;

    /**
     * No codes for actionType are listed here. Like the other int fields, it stays 0 until set.
     */
    private int actionType;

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

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Storing 0 here is the case in which, per the archiveId comment, the form id is used instead
     * of a time.
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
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

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
