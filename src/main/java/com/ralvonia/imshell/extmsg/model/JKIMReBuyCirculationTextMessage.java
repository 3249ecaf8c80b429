/*
 * Subclasses ReBuyCirculationTextMessage with no state of its own, giving it a CREATOR so that
 * Parcel reads produce this type.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ReBuyCirculationTextMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ReBuyCirculationTextMessage content ("JK:APPLYFLOWTEXTMSG"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYFLOWTEXTMSG")
public class JKIMReBuyCirculationTextMessage extends ReBuyCirculationTextMessage {
    /**
     * createFromParcel goes through the protected constructor, which hands the whole Parcel to the
     * parent.
     */
    public static final Creator<JKIMReBuyCirculationTextMessage> CREATOR = new Creator<JKIMReBuyCirculationTextMessage>() {
        @Override
        public JKIMReBuyCirculationTextMessage createFromParcel(Parcel in) {
            return new JKIMReBuyCirculationTextMessage(in);
        }

        @Override
        public JKIMReBuyCirculationTextMessage[] newArray(int size) {
            return new JKIMReBuyCirculationTextMessage[size];
        }
    };

    public JKIMReBuyCirculationTextMessage() {
    }

    /**
     * A field added here must be read after super(in) and written after the parent's fields, or
     * every later read would shift.
     */
    protected JKIMReBuyCirculationTextMessage(Parcel in) {
        super(in);
    }
}
