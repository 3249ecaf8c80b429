/*
 * Defines a parcelable call-signal content that carries three strings on top of the base message
 * content. A message is built with obtain or with the no-arg constructor plus setters. In a Parcel
 * the parent's part goes first and the three strings follow, and the Parcel constructor reads them
 * back in that same order.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 语音通话信令: 发起方 userId、昵称与通话状态
 */
@JKIMMessageTag(actionName = "JK:AUDIOCALL")
@ActionName(actionName = "JK:AUDIOCALL")
public class JKIMAudioCallMessage extends JKIMMessageContent {

    /**
     * Android requires this public static CREATOR to rebuild the object from a Parcel, and it
     * hands the work to the protected constructor.
     */
    public static final Creator<JKIMAudioCallMessage> CREATOR = new Creator<JKIMAudioCallMessage>() {
        @Override
        public JKIMAudioCallMessage createFromParcel(Parcel in) {
            return new JKIMAudioCallMessage(in);
        }

        @Override
        public JKIMAudioCallMessage[] newArray(int size) {
            return new JKIMAudioCallMessage[size];
        }
    };

    private String userId;
    private String userNick;
    private String status;

    public JKIMAudioCallMessage() {
    }

    /**
     * Reads must mirror writeToParcel exactly: parent part, then userId, userNick, status.
     * Swapping any two would silently move values between fields, because all three are strings.
     * Null strings come back as null.
     */
    protected JKIMAudioCallMessage(Parcel in) {
        readParentParcelable(in);
        userId = in.readString();
        userNick = in.readString();
        status = in.readString();
    }

    public static JKIMAudioCallMessage obtain(String userId, String userNick, String status) {
        JKIMAudioCallMessage message = new JKIMAudioCallMessage();
        message.userId = userId;
        message.userNick = userNick;
        message.status = status;
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(userId);
        dest.writeString(userNick);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
