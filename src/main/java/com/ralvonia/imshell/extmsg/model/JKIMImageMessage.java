package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the imlib image content ("JKIM:Image"); decoded images arrive as this class.
 */
@ActionName(actionName = "JKIM:Image")
public class JKIMImageMessage extends com.ralvonia.imlib.core.message.plug.JKIMImageMessage {
    public static final Creator<JKIMImageMessage> CREATOR = new Creator<JKIMImageMessage>() {
        @Override
        public JKIMImageMessage createFromParcel(Parcel in) {
            return new JKIMImageMessage(in);
        }

        @Override
        public JKIMImageMessage[] newArray(int size) {
            return new JKIMImageMessage[size];
        }
    };

    public JKIMImageMessage() {
    }

    protected JKIMImageMessage(Parcel in) {
        super(in);
    }
}
