/*
 * Holds the two users, IDs, conversation type, channel and an extra string for one call, and can
 * be passed between Android components as a Parcelable. It is filled field by field through
 * setters after the no-arg constructor, or rebuilt in one step by the protected Parcel constructor
 * that CREATOR calls. writeToParcel and that constructor must handle the fields in the same order.
 */
package com.norletia.im.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCUserInfo;

public class ABCCallSession implements Parcelable {


    /**
     * Channel, self info, self uid and type are left out of this text.
     */
    @Override
    public String toString() {
        return String.format("userInfo:%s,sendID:%s,recId:%s,extra:%s",
                userInfo,
                sendID,
                recId,
                extra
        );
    }

    public ABCCallSession() {
    }

    private ABCUserInfo userInfo;
    private ABCUserInfo mSelfUserInfo;
    private String sendID;
    private String recId;
    private String mSelfUid;
    private ConversationType type;

    public ABCUserInfo getUserInfo() {
        return userInfo;
    }

    public ABCUserInfo getSelfUserInfo() {
        return mSelfUserInfo;
    }

    public String getSendID() {
        return sendID;
    }

    public String getRecId() {
        return recId;
    }

    public ConversationType getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public void setUserInfo(ABCUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSelfUserInfo(ABCUserInfo mSelfUserInfo) {
        this.mSelfUserInfo = mSelfUserInfo;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String extra;
    private String channel;

    public String getSelfUid() {
        return mSelfUid;
    }

    public void setSelfUid(String id) {
        this.mSelfUid = id;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ABCCallSession> CREATOR = new Creator<ABCCallSession>() {
        @Override
        public ABCCallSession createFromParcel(Parcel in) {
            return new ABCCallSession(in);
        }

        @Override
        public ABCCallSession[] newArray(int size) {
            return new ABCCallSession[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is channel, two user infos, three strings, type, extra. The Parcel
        // constructor reads the same sequence, so a new field has to go at the same position in
        // both.
        dest.writeString(this.channel);

        dest.writeParcelable(this.userInfo,flags);
        dest.writeParcelable(this.mSelfUserInfo,flags);

        dest.writeString(this.sendID);
        dest.writeString(this.recId);
        dest.writeString(this.mSelfUid);

        // -1 can never be an ordinal, so it marks a null type.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.extra);

    }

    protected ABCCallSession(Parcel in) {
        this.channel = in.readString();

        // The ABCUserInfo class loader lets the nested Parcelable be found when reading.
        this.userInfo = in.readParcelable(ABCUserInfo.class.getClassLoader());
        this.mSelfUserInfo = in.readParcelable(ABCUserInfo.class.getClassLoader());

        this.sendID = in.readString();
        this.recId = in.readString();
        this.mSelfUid = in.readString();

        int tmpType = in.readInt();
        // The number indexes the reader's enum constants, so reordering ConversationType changes
        // what a stored value maps to. For example, -1 reads back as null.
        this.type = tmpType == -1 ? null : ConversationType.values()[tmpType];

        this.extra = in.readString();

    }
}
