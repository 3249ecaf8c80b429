/*
 * Describes an app user by uid, name, portrait URI, an optional UserInfoExt and a UserRoleType,
 * and makes it Parcelable. An instance can come from either field constructor, from the empty
 * constructor plus setters, or from CREATOR, which calls the Parcel constructor. ext is written as
 * a nested Parcelable and the role as a generic value, so either comes back null if it was null
 * when written.
 */
package com.jk.imlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jk.imlib.bean.ext.UserInfoExt;

/**
 * @Description app的用户
 */

public class UserMo implements Parcelable {

    public static final Creator<UserMo> CREATOR = new Creator<UserMo>() {
        @Override
        public UserMo createFromParcel(Parcel in) {
            return new UserMo(in);
        }

        @Override
        public UserMo[] newArray(int size) {
            return new UserMo[size];
        }
    };
    private String uid;
    private String name;
    private String portraitUri;
    private UserInfoExt ext;
    private UserRoleType userRoleType;

    public UserMo(String uid, String name, String portraitUri, UserInfoExt ext, UserRoleType userRoleType) {
        this.uid = uid;
        this.name = name;
        this.portraitUri = portraitUri;
        this.ext = ext;
        this.userRoleType = userRoleType;
    }

    /**
     * Leaves ext null, so callers of getExt on such an instance must handle null.
     */
    public UserMo(String uid, String name, String portraitUri, UserRoleType userRoleType) {
        this.uid = uid;
        this.name = name;
        this.portraitUri = portraitUri;
        this.userRoleType = userRoleType;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public UserInfoExt getExt() {
        return ext;
    }

    public void setExt(UserInfoExt ext) {
        this.ext = ext;
    }

    public UserRoleType getUserRoleType() {
        return userRoleType;
    }

    public void setUserRoleType(UserRoleType userRoleType) {
        this.userRoleType = userRoleType;
    }

    public UserMo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid, name, portraitUri, ext, then userRoleType. The Parcel constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(portraitUri);
        dest.writeParcelable(ext, flags);
        dest.writeValue(userRoleType);
    }

    protected UserMo(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.portraitUri = in.readString();
        // Passes UserInfoExt's class loader so the Parcel can find and instantiate the nested
        // object's class from the name written with it.
        ext = in.readParcelable(UserInfoExt.class.getClassLoader());
        // The cast holds because writeToParcel only stores a UserRoleType or null in this slot.
        userRoleType = (UserRoleType) in.readValue(UserRoleType.class.getClassLoader());
    }
}
