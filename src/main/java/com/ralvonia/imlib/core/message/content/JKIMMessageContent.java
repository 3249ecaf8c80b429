/*
 * Base content holding a push title and body, sender info, a free extra string and the sender's
 * local unique id, parcelled through a pair of overridable hooks. writeToParcel and the Parcel
 * constructor only delegate to writeParentParcelable and readParentParcelable. A subclass
 * therefore either overrides the hooks, calling super first, or writes its own fields after
 * calling them. Either way, reads must mirror writes field by field.
 */
package com.ralvonia.imlib.core.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.model.JKIMUserInfo;

/**
 * 消息内容基类: 推送标题/内容, 发送者信息与扩展字段随内容一起以 json 传输
 */
public class JKIMMessageContent implements Parcelable {

    private String pushTitle;
    private String pushBody;
    private JKIMUserInfo userInfo;
    private String extra;
    // The sender's local id of the message carrying this content (see JKIMMessage.getUniqueId).
    private long uniqueId;

    public JKIMMessageContent() {
    }

    protected JKIMMessageContent(Parcel in) {
        // This is a virtual call from the constructor, so a subclass override runs before the
        // subclass's field initializers, and fields it reads must not have initializers.
        readParentParcelable(in);
    }

    public void setPushData(String pushTitle, String pushBody) {
        this.pushTitle = pushTitle;
        this.pushBody = pushBody;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushBody() {
        return pushBody;
    }

    public JKIMUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JKIMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * 会话搜索时匹配的文字; 没有可搜索文字的内容为 null
     */
    public String getSearchableWord() {
        // The base class offers no text; subclasses that have text override this.
        return null;
    }

    /**
     * 子类在 writeToParcel 中先写父类字段
     */
    protected void writeParentParcelable(Parcel dest) {
        dest.writeString(pushTitle);
        dest.writeString(pushBody);
        dest.writeParcelable(userInfo, 0);
        dest.writeString(extra);
        dest.writeLong(uniqueId);
    }

    protected void readParentParcelable(Parcel in) {
        // Must stay in the exact order of writeParentParcelable; a shifted read mis-assigns every
        // later field of this class and of any subclass.
        pushTitle = in.readString();
        pushBody = in.readString();
        userInfo = in.readParcelable(JKIMUserInfo.class.getClassLoader());
        extra = in.readString();
        uniqueId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JKIMMessageContent> CREATOR = new Creator<JKIMMessageContent>() {
        @Override
        public JKIMMessageContent createFromParcel(Parcel source) {
            return new JKIMMessageContent(source);
        }

        @Override
        public JKIMMessageContent[] newArray(int size) {
            return new JKIMMessageContent[size];
        }
    };
}
