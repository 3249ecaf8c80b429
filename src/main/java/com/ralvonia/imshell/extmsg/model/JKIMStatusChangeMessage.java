/*
 * Subclasses StatusChangeMessage without new fields, adding a CREATOR for this type. One tag
 * annotation takes its name from the parent's ACTION_NAME constant and sets flag to 1, while the
 * other gives the name directly.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imkit.custommessage.usermessage.StatusChangeMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's status-change content ("JK:STATUSCHANGE"): the conversation status travels in extra.
 */
@JKIMMessageTag(actionName = StatusChangeMessage.ACTION_NAME, flag = 1)
@ActionName(actionName = "JK:STATUSCHANGE")
public class JKIMStatusChangeMessage extends StatusChangeMessage {
    public static final Creator<JKIMStatusChangeMessage> CREATOR = new Creator<JKIMStatusChangeMessage>() {
        @Override
        public JKIMStatusChangeMessage createFromParcel(Parcel in) {
            return new JKIMStatusChangeMessage(in);
        }

        @Override
        public JKIMStatusChangeMessage[] newArray(int size) {
            return new JKIMStatusChangeMessage[size];
        }
    };

    public JKIMStatusChangeMessage() {
    }

    /**
     * Hands all reading to the parent, matching the inherited writeToParcel.
     */
    protected JKIMStatusChangeMessage(Parcel in) {
        super(in);
    }
}
