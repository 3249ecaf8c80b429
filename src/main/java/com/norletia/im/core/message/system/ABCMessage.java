/*
 * One chat message: ids, conversation, sender and receiver, the content type name objName, encoded
 * content in raw, times, send status, read flag and the decoded content. obtain builds an outgoing
 * message from the client's current uid and target, a fresh random uuid and the current time. It
 * marks the message SENDING and read, and takes objName from the content class's ABCMessageTag.
 * messageId is a boxed Long, so it can be null; obtain never sets it. The Parcel constructor reads
 * fields in writeToParcel's order, with enums by ordinal and -1 for null.
 */
package com.norletia.im.core.message.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.type.ABCSendStatus;

import java.util.UUID;

/**
 * 一条消息: 会话、收发双方、内容类型 (objName) 与内容编码 (raw), 本地 id (messageId) 与全局 uuid
 */
public class ABCMessage implements Parcelable {

    /**
     * Null until someone sets it; obtain leaves it unassigned.
     */
    private Long messageId;
    /**
     * For messages from obtain, a random UUID string.
     */
    private String uuid;
    private String conversationId;
    private ConversationType conversationType;
    private String sender;
    private String receiver;
    private String target;
    /**
     * Action name from the content's tag, such as ABC:Text; setMessageContent overwrites it only
     * when the content class carries the annotation.
     */
    private String objName;
    /**
     * Only stored here; obtain leaves it null and nothing in this class derives it from
     * messageContent.
     */
    private String raw;
    private long timestamp;
    /**
     * A second time kept apart from timestamp; obtain leaves it 0.
     */
    private long recTimestamp;
    private ABCSendStatus sendStatus;
    private boolean read;
    private String extra;
    private ABCMessageContent messageContent;

    public ABCMessage() {
    }

    /**
     * A new outgoing message from the current user. The objName comes from the content's
     * ABCMessageTag; the uuid is made here and the send status starts at SENDING.
     */
    public static ABCMessage obtain(String conversationId, ConversationType conversationType, ABCMessageContent content) {
        ABCMessage message = new ABCMessage();
        message.conversationId = conversationId;
        message.conversationType = conversationType;
        // For an outgoing message built here, the receiver is the conversation id itself.
        message.receiver = conversationId;
        // Sender and target are read from the ABCIMClient singleton at the moment obtain runs.
        message.sender = ABCIMClient.getInstance().getCurUid();
        message.target = ABCIMClient.getInstance().getTarget();
        message.uuid = UUID.randomUUID().toString();
        // Local clock in milliseconds since the epoch.
        message.timestamp = System.currentTimeMillis();
        message.sendStatus = ABCSendStatus.SENDING;
        message.read = true;
        // Set last and through the setter, so objName comes from the content's annotation.
        message.setMessageContent(content);
        return message;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getRecTimestamp() {
        return recTimestamp;
    }

    public void setRecTimestamp(long recTimestamp) {
        this.recTimestamp = recTimestamp;
    }

    public ABCSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(ABCSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ABCMessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Sets the content and, when it carries an ABCMessageTag, its objName.
     */
    public void setMessageContent(ABCMessageContent messageContent) {
        // Null content clears the field but keeps the previous objName.
        this.messageContent = messageContent;
        if (messageContent != null) {
            // getAnnotation only sees annotations kept at runtime; without a tag it returns null
            // and objName is unchanged.
            ABCMessageTag tag = messageContent.getClass().getAnnotation(ABCMessageTag.class);
            if (tag != null) {
                objName = tag.actionName();
            }
        }
    }

    protected ABCMessage(Parcel in) {
        // readValue restores the boxed Long written by writeValue, null included.
        messageId = (Long) in.readValue(Long.class.getClassLoader());
        uuid = in.readString();
        conversationId = in.readString();
        int type = in.readInt();
        // -1 stands for null and any other number is an ordinal, so both sides need the same
        // constant order.
        conversationType = type == -1 ? null : ConversationType.values()[type];
        sender = in.readString();
        receiver = in.readString();
        target = in.readString();
        objName = in.readString();
        raw = in.readString();
        timestamp = in.readLong();
        recTimestamp = in.readLong();
        int status = in.readInt();
        // Send status uses the same -1 or ordinal scheme with ABCSendStatus.
        sendStatus = status == -1 ? null : ABCSendStatus.values()[status];
        read = in.readByte() != 0;
        extra = in.readString();
        // The parcel names the concrete content class, for example ABCTextMessage, and this loader
        // is used to find it.
        messageContent = in.readParcelable(ABCMessageContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because writeLong cannot carry a null messageId.
        dest.writeValue(messageId);
        dest.writeString(uuid);
        dest.writeString(conversationId);
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(target);
        dest.writeString(objName);
        dest.writeString(raw);
        dest.writeLong(timestamp);
        dest.writeLong(recTimestamp);
        dest.writeInt(sendStatus == null ? -1 : sendStatus.ordinal());
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(extra);
        // The content writes itself through its own writeToParcel, parent fields first.
        dest.writeParcelable(messageContent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ABCMessage> CREATOR = new Creator<ABCMessage>() {
        @Override
        public ABCMessage createFromParcel(Parcel source) {
            return new ABCMessage(source);
        }

        @Override
        public ABCMessage[] newArray(int size) {
            return new ABCMessage[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out receiver, target, recTimestamp, read, extra and the content object; raw is
        // printed in full.
        return "ABCMessage{messageId=" + messageId + ", uuid=" + uuid + ", conversationId=" + conversationId
                + ", conversationType=" + conversationType + ", sender=" + sender + ", objName=" + objName
                + ", raw=" + raw + ", timestamp=" + timestamp + ", sendStatus=" + sendStatus + '}';
    }
}
