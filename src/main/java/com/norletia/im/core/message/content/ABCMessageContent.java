/*
 * Base for every message content type. It holds the sender's user info, an extra string, push
 * title and text, and a unique id. Subclasses parcel themselves by calling writeParentParcelable
 * first in writeToParcel and readParentParcelable first in their Parcel constructor, then handling
 * their own fields. That puts the parent fields at the front of the parcel in one fixed order.
 */
package com.norletia.im.core.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.mo.ABCUserInfo;

/**
 * 消息内容基类: 发送者信息、推送标题/内容与扩展字段随内容一起以 json 传输
 */
public abstract class ABCMessageContent implements Parcelable {

    private ABCUserInfo userInfo;
    private String extra;
    private String pushTitle;
    private String pushContent;
    // The sender's local id of the message carrying this content.
    private String uniqueId;

    public ABCUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ABCUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    /**
     * 会话搜索时匹配的文字; 没有可搜索文字的内容为 null
     */
    public String getSearchableWord() {
        return null;
    }

    /**
     * Sets both push fields in one call; the obtain factories of the media and text contents use
     * it.
     */
    public void setPushData(String pushTitle, String pushContent) {
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * 子类在 writeToParcel 中写父类字段时调用
     */
    protected void writeParentParcelable(Parcel dest) {
        // Must match readParentParcelable field for field: a Parcel has no names, so swapping two
        // writes swaps the values read back.
        dest.writeParcelable(userInfo, 0);
        dest.writeString(extra);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(uniqueId);
    }

    protected void readParentParcelable(Parcel in) {
        // ABCUserInfo's class loader lets the Parcel rebuild that type; a null userInfo is written
        // as null and reads back as null.
        userInfo = in.readParcelable(ABCUserInfo.class.getClassLoader());
        extra = in.readString();
        pushTitle = in.readString();
        pushContent = in.readString();
        uniqueId = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so there are no special contents to flag.
        return 0;
    }
}
