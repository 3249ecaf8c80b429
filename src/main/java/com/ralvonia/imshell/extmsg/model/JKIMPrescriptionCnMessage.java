/*
 * Subclasses PrescriptionCnMessage without new state. It adds a CREATOR that rebuilds this
 * subclass from a Parcel and takes its search text from the push body.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.PrescriptionCnMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the PrescriptionCnMessage content ("JK:PRES_CN"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:PRES_CN")
public class JKIMPrescriptionCnMessage extends PrescriptionCnMessage {
    public static final Creator<JKIMPrescriptionCnMessage> CREATOR = new Creator<JKIMPrescriptionCnMessage>() {
        @Override
        public JKIMPrescriptionCnMessage createFromParcel(Parcel in) {
            return new JKIMPrescriptionCnMessage(in);
        }

        @Override
        public JKIMPrescriptionCnMessage[] newArray(int size) {
            return new JKIMPrescriptionCnMessage[size];
        }
    };

    public JKIMPrescriptionCnMessage() {
    }

    /**
     * The parent reads every field, and this class writes nothing extra, so the two sides stay
     * aligned.
     */
    protected JKIMPrescriptionCnMessage(Parcel in) {
        super(in);
    }

    /**
     * Search matches the notification text rather than the prescription's own fields.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
