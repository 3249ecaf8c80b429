/*
 * Holds the logged-in user's names and ids, and can be written both as Java Serializable and as an
 * Android Parcel so that it can cross process boundaries.
 */
package com.ralvonia.core.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names. Parcelable so the
 * account service can pass it between processes.
 */
public class UserInfo implements Serializable, Parcelable {
    /**
     * Rebuilds a UserInfo by reading the five strings in exactly the order writeToParcel writes
     * them; adding, removing or reordering a field must change both places together, or values
     * land in the wrong fields.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            UserInfo info = new UserInfo();
            info.loginname = in.readString();
            info.nickname = in.readString();
            info.userid = in.readString();
            info.username = in.readString();
            info.imUserId = in.readString();
            return info;
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Used by Parcel to make typed arrays when an array or list of UserInfo is read.
            return new UserInfo[size];
        }
    };
    private String loginname;
    private String nickname;
    private String userid;
    private String username;
    private String imUserId;

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing field comes back as null on the other side.
        dest.writeString(loginname);
        dest.writeString(nickname);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(imUserId);
    }
}
