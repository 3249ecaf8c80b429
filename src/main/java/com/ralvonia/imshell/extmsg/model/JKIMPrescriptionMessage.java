/*
 * Subclasses PrescriptionMessage with no new fields, adding only a CREATOR for this type and a
 * searchable-word override.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.PrescriptionMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the PrescriptionMessage content ("JK:PRES"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:PRES")
public class JKIMPrescriptionMessage extends PrescriptionMessage {
    public static final Creator<JKIMPrescriptionMessage> CREATOR = new Creator<JKIMPrescriptionMessage>() {
        @Override
        public JKIMPrescriptionMessage createFromParcel(Parcel in) {
            return new JKIMPrescriptionMessage(in);
        }

        @Override
        public JKIMPrescriptionMessage[] newArray(int size) {
            return new JKIMPrescriptionMessage[size];
        }
    };

    public JKIMPrescriptionMessage() {
    }

    /**
     * All parcel reading is left to the parent constructor.
     */
    protected JKIMPrescriptionMessage(Parcel in) {
        super(in);
    }

    /**
     * Returns getPushBody(), so search results depend on the push text the message carries, and a
     * message with no push body gives null here.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
