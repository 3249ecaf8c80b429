package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imshell.R;

import lib.base.core.context.AppContextHolder;

import com.ralvonia.imkit.custommessage.usermessage.SystemUnsendMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the SystemUnsendMessage content ("JK:UNSENDSYSTEM"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:UNSENDSYSTEM")
public class JKIMSystemUnsendMessage extends SystemUnsendMessage {
    public static final Creator<JKIMSystemUnsendMessage> CREATOR = new Creator<JKIMSystemUnsendMessage>() {
        @Override
        public JKIMSystemUnsendMessage createFromParcel(Parcel in) {
            return new JKIMSystemUnsendMessage(in);
        }

        @Override
        public JKIMSystemUnsendMessage[] newArray(int size) {
            return new JKIMSystemUnsendMessage[size];
        }
    };

    public JKIMSystemUnsendMessage() {
    }

    protected JKIMSystemUnsendMessage(Parcel in) {
        super(in);
    }

    /**
     * The notice shown in a chat when a message could not be sent: the send-error text, type 1 as
     * with SystemUnsendMessage.obtain(content).
     */
    public static JKIMSystemUnsendMessage obtain() {
        JKIMSystemUnsendMessage message = new JKIMSystemUnsendMessage();
        message.setContent(AppContextHolder.getString(R.string.im_message_send_error));
        message.setType(1);
        return message;
    }
}
