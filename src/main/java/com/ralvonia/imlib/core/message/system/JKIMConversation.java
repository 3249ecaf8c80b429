/*
 * Conversation row holding target identity, display data, draft, last message ids and timestamps.
 * It also has an unread count and a last displayed message that are filled at query time.
 * getConversationType parses the type out of the id when the field is unset, and does not cache
 * the result. The Parcel constructor and writeToParcel list the stored fields in one fixed order,
 * then append the two query-time values through readExtraFromParcel and writeExtraToParcel, so
 * both sides must change together.
 */
package com.ralvonia.imlib.core.message.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.model.ConversationType;

/**
 * 会话实体(表 JKIMCONVERSATION): id 为 "对方mid:会话类型:target"
 */
public class JKIMConversation implements Parcelable {

    /**
     * Key string; getConversationType relies on its second colon-separated part being the numeric
     * type.
     */
    private String id;
    private ConversationType conversationType;
    private long toMid;
    private String target;
    private String targetId;
    private int targetSystem;
    private String title;
    private String avatar;
    private String draft;
    private long lastMsgId;
    private long lastDisplayMsgId;
    private long setTopTime;
    private long createTime;
    private long updateTime;
    private String extra;

    /** 未读数与最后显示的消息由查询时填入, 不入库 */
    private transient int unreadCount;
    /**
     * transient keeps both values out of Java serialization and, by default, out of Gson output,
     * yet the Parcel still carries them through the extra methods.
     */
    private transient JKIMMessage lastDisplayMsg;


    public JKIMConversation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 未设置时取 id("对方mid:会话类型:target")中的会话类型
     */
    public ConversationType getConversationType() {
        if (conversationType == null && id != null) {
            // The limit of 3 keeps a target that itself contains colons in one piece. For example,
            // id "1001:1:a:b" splits into 1001, 1 and a:b, and parseInt("1") gives 1, which is
            // passed to setValue.
            String[] parts = id.split(":", 3);
            if (parts.length >= 2) {
                try {
                    return ConversationType.setValue(Integer.parseInt(parts[1]));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Reached when the field is set, when the id is null or has no second part, or when that
        // part is not an integer; all but the first case return null.
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public long getToMid() {
        return toMid;
    }

    public void setToMid(long toMid) {
        this.toMid = toMid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetSystem() {
        return targetSystem;
    }

    public void setTargetSystem(int targetSystem) {
        this.targetSystem = targetSystem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public long getLastDisplayMsgId() {
        return lastDisplayMsgId;
    }

    public void setLastDisplayMsgId(long lastDisplayMsgId) {
        this.lastDisplayMsgId = lastDisplayMsgId;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    protected JKIMConversation(Parcel in) {
        id = in.readString();
        int conversationTypeOrdinal = in.readInt();
        // Ordinal -1 stands for a null type; otherwise the ordinal indexes values(), so writer and
        // reader must share the same ConversationType declaration order.
        conversationType = conversationTypeOrdinal == -1 ? null : ConversationType.values()[conversationTypeOrdinal];
        toMid = in.readLong();
        target = in.readString();
        targetId = in.readString();
        targetSystem = in.readInt();
        title = in.readString();
        avatar = in.readString();
        draft = in.readString();
        lastMsgId = in.readLong();
        lastDisplayMsgId = in.readLong();
        setTopTime = in.readLong();
        createTime = in.readLong();
        updateTime = in.readLong();
        extra = in.readString();
        // Must come last, matching writeExtraToParcel at the end of writeToParcel.
        readExtraFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // -1 marks a null type for the Parcel constructor.
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeLong(toMid);
        dest.writeString(target);
        dest.writeString(targetId);
        dest.writeInt(targetSystem);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(draft);
        dest.writeLong(lastMsgId);
        dest.writeLong(lastDisplayMsgId);
        dest.writeLong(setTopTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(extra);
        writeExtraToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JKIMConversation> CREATOR = new Creator<JKIMConversation>() {
        @Override
        public JKIMConversation createFromParcel(Parcel source) {
            return new JKIMConversation(source);
        }

        @Override
        public JKIMConversation[] newArray(int size) {
            return new JKIMConversation[size];
        }
    };

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public JKIMMessage getLastDisplayMsg() {
        return lastDisplayMsg;
    }

    public void setLastDisplayMsg(JKIMMessage lastDisplayMsg) {
        this.lastDisplayMsg = lastDisplayMsg;
    }

    private void writeExtraToParcel(Parcel dest, int flags) {
        dest.writeInt(unreadCount);
        // Nests the whole message, including its parsed content, using the caller's flags.
        dest.writeParcelable(lastDisplayMsg, flags);
    }

    private void readExtraFromParcel(Parcel in) {
        unreadCount = in.readInt();
        // A null written for an absent message reads back as null here.
        lastDisplayMsg = in.readParcelable(JKIMMessage.class.getClassLoader());
    }

}
