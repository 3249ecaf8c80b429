/*
 * Subclasses ReBuyCirculationMessage without any fields or overrides of its own. The CREATOR
 * rebuilds this subclass from a Parcel through the protected constructor.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ReBuyCirculationMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ReBuyCirculationMessage content ("JK:APPLYFLOW"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYFLOW")
public class JKIMReBuyCirculationMessage extends ReBuyCirculationMessage {
    public static final Creator<JKIMReBuyCirculationMessage> CREATOR = new Creator<JKIMReBuyCirculationMessage>() {
        @Override
        public JKIMReBuyCirculationMessage createFromParcel(Parcel in) {
            return new JKIMReBuyCirculationMessage(in);
        }

        // Used when an array of these is read from a Parcel.
        @Override
        public JKIMReBuyCirculationMessage[] newArray(int size) {
            return new JKIMReBuyCirculationMessage[size];
        }
    };

    public JKIMReBuyCirculationMessage() {
    }

    /**
     * Reads nothing itself, since writeToParcel is inherited unchanged and writes only the
     * parent's fields.
     */
    protected JKIMReBuyCirculationMessage(Parcel in) {
        super(in);
    }
}
