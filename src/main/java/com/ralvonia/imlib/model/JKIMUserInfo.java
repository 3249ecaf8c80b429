/*
 * Sender info carried with messages. It implements JKIMIUser for display and Parcelable so it can
 * travel in Android bundles and intents. All four fields, uid, display name, avatar URL and
 * system, can be changed after construction.
 */
package com.ralvonia.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息发送者信息, 随消息内容传输
 */
public class JKIMUserInfo implements JKIMIUser, Parcelable {

    private String uid;
    private String displayName;
    private String avatarUrl;
    private int system;

    public JKIMUserInfo() {
    }

    public JKIMUserInfo(String uid, String displayName, String avatarUrl, int system) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.system = system;
    }

    /**
     * Reads in the same order writeToParcel writes: three strings, then the int. Changing one
     * order without the other would put values into the wrong fields.
     */
    protected JKIMUserInfo(Parcel in) {
        uid = in.readString();
        displayName = in.readString();
        avatarUrl = in.readString();
        system = in.readInt();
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

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(avatarUrl);
        dest.writeInt(system);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild instances, and newArray only allocates.
     */
    public static final Creator<JKIMUserInfo> CREATOR = new Creator<JKIMUserInfo>() {
        @Override
        public JKIMUserInfo createFromParcel(Parcel source) {
            return new JKIMUserInfo(source);
        }

        @Override
        public JKIMUserInfo[] newArray(int size) {
            return new JKIMUserInfo[size];
        }
    };
}
