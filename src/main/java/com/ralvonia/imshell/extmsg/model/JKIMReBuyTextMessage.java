/*
 * Subclasses ReBuyTextMessage without adding fields, giving it a CREATOR that rebuilds this
 * subclass from a Parcel.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ReBuyTextMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ReBuyTextMessage content ("JK:APPLYTEXTMSG"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYTEXTMSG")
public class JKIMReBuyTextMessage extends ReBuyTextMessage {
    /**
     * Android looks up this public static field to unparcel the type. Both methods only construct
     * objects and hold no logic of their own.
     */
    public static final Creator<JKIMReBuyTextMessage> CREATOR = new Creator<JKIMReBuyTextMessage>() {
        @Override
        public JKIMReBuyTextMessage createFromParcel(Parcel in) {
            return new JKIMReBuyTextMessage(in);
        }

        @Override
        public JKIMReBuyTextMessage[] newArray(int size) {
            return new JKIMReBuyTextMessage[size];
        }
    };

    public JKIMReBuyTextMessage() {
    }

    /**
     * Reading is handed entirely to the parent.
     */
    protected JKIMReBuyTextMessage(Parcel in) {
        super(in);
    }
}
