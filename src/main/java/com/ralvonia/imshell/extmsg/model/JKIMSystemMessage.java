package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.SystemMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the SystemMessage content ("JK:SYSTEM"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:SYSTEM")
public class JKIMSystemMessage extends SystemMessage {
    public static final Creator<JKIMSystemMessage> CREATOR = new Creator<JKIMSystemMessage>() {
        @Override
        public JKIMSystemMessage createFromParcel(Parcel in) {
            return new JKIMSystemMessage(in);
        }

        @Override
        public JKIMSystemMessage[] newArray(int size) {
            return new JKIMSystemMessage[size];
        }
    };

    public JKIMSystemMessage() {
    }

    protected JKIMSystemMessage(Parcel in) {
        super(in);
    }
}
