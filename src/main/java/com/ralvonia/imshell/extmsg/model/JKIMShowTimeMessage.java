/*
 * Subclasses ShowTimeMessage with no fields or overrides, only a CREATOR that rebuilds this type
 * from a Parcel.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ShowTimeMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ShowTimeMessage content ("JK:SHOWTIME"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:SHOWTIME")
public class JKIMShowTimeMessage extends ShowTimeMessage {
    public static final Creator<JKIMShowTimeMessage> CREATOR = new Creator<JKIMShowTimeMessage>() {
        @Override
        public JKIMShowTimeMessage createFromParcel(Parcel in) {
            return new JKIMShowTimeMessage(in);
        }

        @Override
        public JKIMShowTimeMessage[] newArray(int size) {
            return new JKIMShowTimeMessage[size];
        }
    };

    public JKIMShowTimeMessage() {
    }

    /**
     * The parent reads every field, so any field added here would need matching reads and writes
     * after the parent's.
     */
    protected JKIMShowTimeMessage(Parcel in) {
        super(in);
    }
}
