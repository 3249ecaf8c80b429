/*
 * Subclasses UnReadTagMessage with no state of its own. Its CREATOR makes Parcel reads produce
 * this subclass through the protected constructor.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.UnReadTagMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the UnReadTagMessage content ("JK:UNREADTAG"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:UNREADTAG")
public class JKIMUnReadTagMessage extends UnReadTagMessage {
    public static final Creator<JKIMUnReadTagMessage> CREATOR = new Creator<JKIMUnReadTagMessage>() {
        @Override
        public JKIMUnReadTagMessage createFromParcel(Parcel in) {
            return new JKIMUnReadTagMessage(in);
        }

        @Override
        public JKIMUnReadTagMessage[] newArray(int size) {
            return new JKIMUnReadTagMessage[size];
        }
    };

    public JKIMUnReadTagMessage() {
    }

    /**
     * All fields are read by the parent, in the order the inherited writeToParcel writes them.
     */
    protected JKIMUnReadTagMessage(Parcel in) {
        super(in);
    }
}
