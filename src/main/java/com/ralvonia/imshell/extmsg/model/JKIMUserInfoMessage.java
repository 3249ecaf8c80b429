/*
 * Subclasses UserInfoMessage with no state of its own. Its CREATOR makes Parcel reads produce this
 * subclass through the protected constructor.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.UserInfoMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the UserInfoMessage content ("JK:ARCHIVE"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:ARCHIVE")
public class JKIMUserInfoMessage extends UserInfoMessage {
    public static final Creator<JKIMUserInfoMessage> CREATOR = new Creator<JKIMUserInfoMessage>() {
        @Override
        public JKIMUserInfoMessage createFromParcel(Parcel in) {
            return new JKIMUserInfoMessage(in);
        }

        @Override
        public JKIMUserInfoMessage[] newArray(int size) {
            return new JKIMUserInfoMessage[size];
        }
    };

    public JKIMUserInfoMessage() {
    }

    /**
     * All fields are read by the parent, in the order the inherited writeToParcel writes them.
     */
    protected JKIMUserInfoMessage(Parcel in) {
        super(in);
    }
}
