/*
 * Plain data holder for one push event, filled in by the JPush broadcast receiver and handed to
 * PushInterface callbacks; it does no validation, so any field may be null or left at its default.
 */
package com.ralvonia.library.android.push;

import com.ralvonia.library.android.push.utils.Target;

public final class Message {

    /**
     * Set only for notification-received and notification-opened events; custom messages leave it
     * at 0.
     */
    private int notifyID;

    //消息ID
    private String messageID;

    //标题
    private String title;

    //消息内容
    private String message;

    //额外属性
    private String extra;

    //推送目标
    private Target target;

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Quotes the string fields, so in logs a null reads as 'null' and an empty value as ''.
     */
    @Override
    public String toString() {
        return "Message{" +
                "notifyID=" + notifyID +
                ", messageID='" + messageID + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", extra='" + extra + '\'' +
                ", target=" + target +
                '}';
    }
}
