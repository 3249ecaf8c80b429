/*
 * Data holder for one push message. It holds the display text, send time, deletion status, jump
 * target, business payload, grouping type, how long the message stays valid and a caching flag. No
 * method here interprets these values; they are stored and returned unchanged.
 */
package cn.ralvonia.hospital.model;

public class PushMsgBean {

    /**
     * Boxed Long, so it stays null when unset. Unboxing it into a long without a check throws.
     */
    private Long id;
    private String content;//推送内容
    private String sendTime; //推送时间
    private int delStatus;//删除状态
    private String extra;//额外消息
    /**
     * Not the same as msgType below. This one is a string that selects where the message leads,
     * while msgType is an int category.
     */
    private String messageType;//消息的跳转类型（H5、首页、详情）
    private int msgType;//消息的类型(0,运营消息 1,处方流转消息 2,物流信息)
    private String subhead;//推送副标题
    private String title;//推送标题
    /**
     * Like id, this is a nullable Long that is separate from the message's own id.
     */
    private Long noticeId;//通知id
    private String messageUrl;//消息跳转的目标页面
    private String bizContent;//业务内容
    /**
     * Stored as a string; none of the order-list codes in the comment are parsed here.
     */
    private String groupType;// 推送消息类型 订单列表:全部 orderType=-1 待付款 orderType=1 待发货 orderType=2 待收货 orderType=3 已完成 orderType=4 已取消 orderType=5
    // 有效时长（秒）
    private long effectiveTime;

    /**
     * Defaults to false, so a message is only marked for caching when setCache(true) is called.
     * The is-prefixed getter exposes it as the boolean property cache.
     */
    private boolean cache;//控制将message存入缓存


    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Long noticeId) {
        this.noticeId = noticeId;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

}
