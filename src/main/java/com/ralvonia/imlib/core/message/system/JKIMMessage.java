/*
 * Message row used both for storage and on the wire. JKIMMessageParse copies msgId, the two mids,
 * recvTime, type, cmd and flag into the binary inner header, and content, contentObjTag and target
 * into the json wrap. The obtain factories address a message either by mid or, with toMid set to
 * -1, by business user id and optionally its system; each longer overload delegates to the shorter
 * one. Parcelling writes every field in one fixed order and then the parsed content as a nested
 * Parcelable, so writeToParcel and the Parcel constructor must change together.
 */
package com.ralvonia.imlib.core.message.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMSendState;

/**
 * 消息实体(表 JKIMMESSAGE): 收发的每条消息; content 为内容 json, contentObjTag 为内容类型, messageContent 为解析后的内容
 */
public class JKIMMessage implements Parcelable {

    /**
     * Boxed so that it can be null; writeValue and readValue carry a null id across a Parcel.
     */
    private Long id;
    private long msgId;
    private long fromMid;
    private long toMid;
    /**
     * On the wire only its value is kept, as one byte, and a null type goes out as 0.
     */
    private ConversationType type;
    /**
     * Sent as a single byte, so values outside -128..127 lose their high bits. For example, 300
     * goes out as 44, and a received byte above 127 comes back negative.
     */
    private int cmd;
    private String content;
    private String contentObjTag;
    private String target;
    private JKIMSendState state;
    private boolean isRead;
    /**
     * Has the same one-byte wire limit as cmd.
     */
    private int flag;
    private long clientTime;
    private long createTime;
    private long updateTime;
    /**
     * Packed through MessageUtils.clientTimestampToServer and restored with
     * serverTimestampToClient, so it is held here in client time.
     */
    private long recvTime;
    // Local id the sender gives a message (and its content) before sending; 0 until assigned.
    private long uniqueId;
    private String sender;
    private int senderSystem;
    private String receiver;
    private int receiverSystem;

    /** 解析后的内容, 不入库 */
    private transient JKIMMessageContent messageContent;


    public JKIMMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getFromMid() {
        return fromMid;
    }

    public void setFromMid(long fromMid) {
        this.fromMid = fromMid;
    }

    public long getToMid() {
        return toMid;
    }

    public void setToMid(long toMid) {
        this.toMid = toMid;
    }

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentObjTag() {
        return contentObjTag;
    }

    public void setContentObjTag(String contentObjTag) {
        this.contentObjTag = contentObjTag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public JKIMSendState getState() {
        return state;
    }

    public void setState(JKIMSendState state) {
        this.state = state;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    /** The time history pages are anchored on: the stored create time (older pages lie before it). */
    public long getTimestamp() {
        return getCreateTime();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getSenderSystem() {
        return senderSystem;
    }

    public void setSenderSystem(int senderSystem) {
        this.senderSystem = senderSystem;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getReceiverSystem() {
        return receiverSystem;
    }

    public void setReceiverSystem(int receiverSystem) {
        this.receiverSystem = receiverSystem;
    }

    protected JKIMMessage(Parcel in) {
        // readValue mirrors writeValue, so a null id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        msgId = in.readLong();
        fromMid = in.readLong();
        toMid = in.readLong();
        int typeOrdinal = in.readInt();
        // -1 was written for a null type; otherwise the ordinal indexes ConversationType.values(),
        // so both sides need the same enum order.
        type = typeOrdinal == -1 ? null : ConversationType.values()[typeOrdinal];
        cmd = in.readInt();
        content = in.readString();
        contentObjTag = in.readString();
        target = in.readString();
        int stateOrdinal = in.readInt();
        // Uses the same -1 convention for a null send state.
        state = stateOrdinal == -1 ? null : JKIMSendState.values()[stateOrdinal];
        // The boolean is stored as a byte, and any non-zero value reads as true.
        isRead = in.readByte() != 0;
        flag = in.readInt();
        clientTime = in.readLong();
        createTime = in.readLong();
        updateTime = in.readLong();
        recvTime = in.readLong();
        uniqueId = in.readLong();
        sender = in.readString();
        senderSystem = in.readInt();
        receiver = in.readString();
        receiverSystem = in.readInt();
        // Read last, after every stored field, to mirror writeExtraToParcel at the end of
        // writeToParcel.
        readExtraFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field must be inserted at
        // the same place on both sides.
        dest.writeValue(id);
        dest.writeLong(msgId);
        dest.writeLong(fromMid);
        dest.writeLong(toMid);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(cmd);
        dest.writeString(content);
        dest.writeString(contentObjTag);
        dest.writeString(target);
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(flag);
        dest.writeLong(clientTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(recvTime);
        dest.writeLong(uniqueId);
        dest.writeString(sender);
        dest.writeInt(senderSystem);
        dest.writeString(receiver);
        dest.writeInt(receiverSystem);
        writeExtraToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JKIMMessage> CREATOR = new Creator<JKIMMessage>() {
        @Override
        public JKIMMessage createFromParcel(Parcel source) {
            return new JKIMMessage(source);
        }

        @Override
        public JKIMMessage[] newArray(int size) {
            return new JKIMMessage[size];
        }
    };

    public JKIMMessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(JKIMMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    private void writeExtraToParcel(Parcel dest, int flags) {
        // writeParcelable records the content's class, so a subclass such as a recall message
        // comes back as that subclass.
        dest.writeParcelable(messageContent, flags);
    }

    private void readExtraFromParcel(Parcel in) {
        // A null written for absent content reads back as null.
        messageContent = in.readParcelable(JKIMMessageContent.class.getClassLoader());
    }

    /**
     * 发往 mid 为 toMid 的用户的消息
     */
    public static JKIMMessage obtain(long toMid, String target, ConversationType type, JKIMMessageContent content) {
        JKIMMessage message = new JKIMMessage();
        // Only addressing and parsed content are set here; the content json, ids, times and state
        // keep their defaults until set elsewhere.
        message.setToMid(toMid);
        message.setTarget(target);
        message.setType(type);
        message.setMessageContent(content);
        return message;
    }

    /**
     * 发往业务用户 receiver 的消息, mid 在发送时按用户 id 查询
     */
    public static JKIMMessage obtain(String receiver, String target, ConversationType type, JKIMMessageContent content) {
        // -1 marks toMid as not known yet; receiverSystem stays 0 in this overload.
        JKIMMessage message = obtain(-1L, target, type, content);
        message.setReceiver(receiver);
        return message;
    }

    /**
     * 发往 receiverSystem 系统中业务用户 receiver 的消息
     */
    public static JKIMMessage obtain(String receiver, int receiverSystem, String target, ConversationType type, JKIMMessageContent content) {
        // Delegates so the message already carries the receiver and the -1 toMid before the system
        // is set.
        JKIMMessage message = obtain(receiver, target, type, content);
        message.setReceiverSystem(receiverSystem);
        return message;
    }

    @Override
    public String toString() {
        // Prints the raw content json and leaves out the parsed content object.
        return "JKIMMessage{id=" + id + ", msgId=" + msgId + ", fromMid=" + fromMid + ", toMid=" + toMid + ", type=" + type
                + ", contentObjTag=" + contentObjTag + ", state=" + state + ", content=" + content + "}";
    }

}
