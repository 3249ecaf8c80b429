/*
 * Subclasses ReBuyMessage with no added fields, giving this type its own CREATOR for Parcel round
 * trips.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ReBuyMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ReBuyMessage content ("JK:APPLY"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLY")
public class JKIMReBuyMessage extends ReBuyMessage {
    public static final Creator<JKIMReBuyMessage> CREATOR = new Creator<JKIMReBuyMessage>() {
        @Override
        public JKIMReBuyMessage createFromParcel(Parcel in) {
            return new JKIMReBuyMessage(in);
        }

        @Override
        public JKIMReBuyMessage[] newArray(int size) {
            return new JKIMReBuyMessage[size];
        }
    };

    /**
     * Builds an empty message to be filled in code.
     */
    public JKIMReBuyMessage() {
    }

    /**
     * The Parcel layout is entirely the parent's, since writeToParcel is not overridden.
     */
    protected JKIMReBuyMessage(Parcel in) {
        super(in);
    }
}
