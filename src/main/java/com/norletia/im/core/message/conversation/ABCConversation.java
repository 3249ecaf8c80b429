/*
 * Holds one conversation for the list: the other party and type, display fields, unread count, pin
 * and mention flags, a time and the last ABCMessage. The id key is the type's value, a colon and
 * the conversation id, built either by the two-argument constructor or on demand in getId.
 * compareTo puts pinned conversations ahead of others and, within each group, larger time first.
 * The parcel holds the fields in one fixed order, with the type stored by ordinal and a null type
 * as -1.
 */
package com.norletia.im.core.message.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;

/**
 * 会话: 对方 (conversationId) 与类型, 标题、头像, 最后一条消息, 未读数, 置顶与 @ 提醒
 */
public class ABCConversation implements Parcelable, Comparable<ABCConversation> {

    /**
     * Key such as 1:u42 when the type's value is 1 and the id is u42; left null by the empty
     * constructor.
     */
    private String id;
    private String conversationId;
    private ConversationType conversationType;
    private String conversationTitle;
    private String senderUserName;
    private String portraitUrl;
    private String sourceId;
    private int unreadMessageCount;
    private boolean top;
    private boolean mentioned;
    /**
     * Recency key for compareTo; a larger value sorts earlier.
     */
    private long time;
    private String extra;
    private ABCMessage message;

    public ABCConversation() {
    }

    public ABCConversation(String conversationId, ConversationType conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        // conversationType must be non-null here, or reading its value throws
        // NullPointerException.
        this.id = conversationType.value + ":" + conversationId;
    }

    /**
     * The conversation's key: its type value and conversation id.
     */
    public String getId() {
        // Builds the key when none was stored, without saving it; if either part is also null, the
        // stored null is returned.
        if (id == null && conversationType != null && conversationId != null) {
            return conversationType.value + ":" + conversationId;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Changing the conversation id or type later does not touch a stored id, so getId keeps
     * returning the old key.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isMentioned() {
        return mentioned;
    }

    public void setMentioned(boolean mentioned) {
        this.mentioned = mentioned;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The last message of the conversation.
     */
    public ABCMessage getMessage() {
        return message;
    }

    public void setMessage(ABCMessage message) {
        this.message = message;
    }

    /**
     * The content of the last message, or null when there is none.
     */
    public ABCMessageContent getMessageContent() {
        return message == null ? null : message.getMessageContent();
    }

    protected ABCConversation(Parcel in) {
        id = in.readString();
        conversationId = in.readString();
        int type = in.readInt();
        // -1 stands for a null type and any other number is an ordinal, so writer and reader need
        // the same ConversationType constant order.
        conversationType = type == -1 ? null : ConversationType.values()[type];
        conversationTitle = in.readString();
        senderUserName = in.readString();
        portraitUrl = in.readString();
        sourceId = in.readString();
        unreadMessageCount = in.readInt();
        // Each boolean travels as one byte, where non-zero means true.
        top = in.readByte() != 0;
        mentioned = in.readByte() != 0;
        time = in.readLong();
        extra = in.readString();
        // The last message may be null; ABCMessage's class loader lets the nested Parcelable be
        // rebuilt.
        message = in.readParcelable(ABCMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor exactly, or every later field is read
        // into the wrong slot.
        dest.writeString(id);
        dest.writeString(conversationId);
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(conversationTitle);
        dest.writeString(senderUserName);
        dest.writeString(portraitUrl);
        dest.writeString(sourceId);
        dest.writeInt(unreadMessageCount);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (mentioned ? 1 : 0));
        dest.writeLong(time);
        dest.writeString(extra);
        // flags pass through to the nested message's own writeToParcel.
        dest.writeParcelable(message, flags);
    }

    /**
     * Top conversations first, then the newest first.
     */
    @Override
    public int compareTo(ABCConversation other) {
        // Pinning wins over time: a pinned conversation returns -1 against an unpinned one,
        // whatever their times.
        if (top != other.top) {
            return top ? -1 : 1;
        }
        // Arguments are swapped for newest first: with this time 200 and the other 100,
        // Long.compare(100, 200) gives -1 and this one sorts first.
        return Long.compare(other.time, time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild the class from a Parcel; it calls the
     * protected Parcel constructor.
     */
    public static final Creator<ABCConversation> CREATOR = new Creator<ABCConversation>() {
        @Override
        public ABCConversation createFromParcel(Parcel source) {
            return new ABCConversation(source);
        }

        @Override
        public ABCConversation[] newArray(int size) {
            return new ABCConversation[size];
        }
    };
}
