/*
 * Holds one message-centre record as plain fields, filled from the full constructor, from a pushed
 * notice, or through setters. It is Serializable so it can be placed in Intent extras or a Bundle.
 */
package cn.ralvonia.hospital.database.entity;

import java.io.Serializable;

/**
 * 消息中心的一条消息，服务端下发后存入本地表，id 为服务端消息id。
 */
public class Message implements Serializable {

    private long id;
    private String groupCode;
    private String title;
    private String content;
    private String url;
    private long effectiveTime;
    /**
     * Read state, accessed through getIsRead and setIsRead; a message built from a push starts
     * unread.
     */
    private boolean isRead;
    private int msgType;
    private int delStatus;

    public Message() {
    }

    public Message(long id, String groupCode, String title, String content, String url, long effectiveTime, boolean isRead, int msgType, int delStatus) {
        this.id = id;
        this.groupCode = groupCode;
        this.title = title;
        this.content = content;
        this.url = url;
        this.effectiveTime = effectiveTime;
        this.isRead = isRead;
        this.msgType = msgType;
        this.delStatus = delStatus;
    }

    /**
     * The message-centre entry a pushed notice stands for: its id is the notice id, and it is unread.
     */
    public Message(cn.ralvonia.hospital.model.PushMsgBean pushMsgBean) {
        // getNoticeId is boxed, so a notice without an id becomes message id 0; the push's group
        // type becomes groupCode and its message URL becomes url.
        this(pushMsgBean.getNoticeId() == null ? 0 : pushMsgBean.getNoticeId(), pushMsgBean.getGroupType(),
                pushMsgBean.getTitle(), pushMsgBean.getContent(), pushMsgBean.getMessageUrl(),
                pushMsgBean.getEffectiveTime(), false, pushMsgBean.getMsgType(), pushMsgBean.getDelStatus());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }


}
