/*
 * Holds the data of one push or local notification. It moves between components as a Parcelable
 * and is also filled by Gson from push JSON. When Gson builds it from JSON, conversationType is
 * matched against the enum's SerializedName values "0" to "9". The parcel form writes fields in a
 * fixed order that the Parcel constructor reads back in the same order.
 */
package com.norletia.im.mo;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.core.message.system.ConversationType;

/**
 * 推送/本地通知所携带的消息: 发送者、推送标题与内容、会话与消息原文
 */
public class ABCPushMessage implements Parcelable {

    /**
     * The message text as delivered. It is separate from pushTitle and pushContent, which are the
     * notification text.
     */
    private String content;
    private String senderId;
    private String senderName;
    private String senderPortrait;
    private String userExtra;
    private String pushTitle;
    private String pushContent;
    /**
     * True for messages that came through a push channel. ABCPushReceiver sets it before
     * broadcasting.
     */
    private boolean push;
    private String target;
    private String objectName;
    private String conversationId;
    private ConversationType conversationType;
    /**
     * Named with an underscore, so a JSON key channel_id maps onto it directly.
     */
    private String channel_id;

    public ABCPushMessage() {
    }

    /**
     * The voip channel of a call message.
     */
    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * The sender's extra info.
     */
    public String getExtra() {
        // Returns the same field as getUserExtra. There is no separate extra field.
        return userExtra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPortrait() {
        return senderPortrait;
    }

    public void setSenderPortrait(String senderPortrait) {
        this.senderPortrait = senderPortrait;
    }

    public String getUserExtra() {
        return userExtra;
    }

    public void setUserExtra(String userExtra) {
        this.userExtra = userExtra;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Must read exactly in the order writeToParcel writes. Adding or moving a field on one side
     * only shifts every later value.
     */
    protected ABCPushMessage(Parcel in) {
        content = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        senderPortrait = in.readString();
        userExtra = in.readString();
        pushTitle = in.readString();
        pushContent = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads back as true.
        push = in.readByte() != 0;
        target = in.readString();
        objectName = in.readString();
        conversationId = in.readString();
        int type = in.readInt();
        // -1 marks a null type. Other values are ordinals, so a 1 gives values()[1], which is
        // PRIVATE. Reordering the enum constants would change what a saved parcel decodes to.
        conversationType = type == -1 ? null : ConversationType.values()[type];
        channel_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(senderPortrait);
        dest.writeString(userExtra);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeByte((byte) (push ? 1 : 0));
        dest.writeString(target);
        dest.writeString(objectName);
        dest.writeString(conversationId);
        // Stores the ordinal, not the value field. The two match today because the constants are
        // declared 0 to 9 in order.
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(channel_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Creator<ABCPushMessage> CREATOR = new Creator<ABCPushMessage>() {
        @Override
        public ABCPushMessage createFromParcel(Parcel source) {
            return new ABCPushMessage(source);
        }

        @Override
        public ABCPushMessage[] newArray(int size) {
            return new ABCPushMessage[size];
        }
    };
}
