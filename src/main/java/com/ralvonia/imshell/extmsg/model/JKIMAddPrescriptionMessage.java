/*
 * Subclass of AddPrescriptionMessage that adds only its action name and its own Parcelable
 * creator; every content and parcel field comes from the parent class.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.AddPrescriptionMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the AddPrescriptionMessage content ("JK:APPLYADDPRESCRIPTION"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYADDPRESCRIPTION")
public class JKIMAddPrescriptionMessage extends AddPrescriptionMessage {
    /**
     * Declared here so unparcelling yields this class; the parent's creator would build the parent
     * type.
     */
    public static final Creator<JKIMAddPrescriptionMessage> CREATOR = new Creator<JKIMAddPrescriptionMessage>() {
        @Override
        public JKIMAddPrescriptionMessage createFromParcel(Parcel in) {
            return new JKIMAddPrescriptionMessage(in);
        }

        @Override
        public JKIMAddPrescriptionMessage[] newArray(int size) {
            return new JKIMAddPrescriptionMessage[size];
        }
    };

    public JKIMAddPrescriptionMessage() {
    }

    protected JKIMAddPrescriptionMessage(Parcel in) {
        super(in);
    }
}
