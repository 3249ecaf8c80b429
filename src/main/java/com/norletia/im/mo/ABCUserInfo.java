/*
 * Identifies a message sender and can be parcelled. The three-argument constructor leaves extra
 * null, and the empty constructor leaves every field null for setters or parcel reading to fill.
 * Fields are written to and read from a parcel in the same fixed order: uid, displayName,
 * avatarUrl, extra.
 */
package com.norletia.im.mo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息发送者信息, 随消息内容一起传输; extra 为业务扩展 (json)
 */
public class ABCUserInfo implements ABCIUser, Parcelable {

    private String uid;
    private String displayName;
    private String avatarUrl;
    private String extra;

    public ABCUserInfo() {
    }

    public ABCUserInfo(String uid, String displayName, String avatarUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads in the exact order writeToParcel writes. Changing one without the other corrupts every
     * later field.
     */
    protected ABCUserInfo(Parcel in) {
        uid = in.readString();
        displayName = in.readString();
        avatarUrl = in.readString();
        extra = in.readString();
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Not part of ABCIUser. Callers holding only the interface cannot reach it.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(avatarUrl);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so the system can rebuild the object on the
     * receiving side.
     */
    public static final Creator<ABCUserInfo> CREATOR = new Creator<ABCUserInfo>() {
        @Override
        public ABCUserInfo createFromParcel(Parcel source) {
            return new ABCUserInfo(source);
        }

        @Override
        public ABCUserInfo[] newArray(int size) {
            return new ABCUserInfo[size];
        }
    };
}
