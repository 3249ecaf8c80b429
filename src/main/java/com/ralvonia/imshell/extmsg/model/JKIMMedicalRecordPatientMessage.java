/*
 * Subclasses MedicalRecordPatientMessage without adding state. Its CREATOR makes unparcelling
 * yield this subclass, while reading and writing stay entirely in the parent.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.MedicalRecordPatientMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the MedicalRecordPatientMessage content ("JK:PATIENTHISTORY"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:PATIENTHISTORY")
public class JKIMMedicalRecordPatientMessage extends MedicalRecordPatientMessage {
    /**
     * newArray returns an array of the requested size with every slot null, as Parcelable array
     * creation expects.
     */
    public static final Creator<JKIMMedicalRecordPatientMessage> CREATOR = new Creator<JKIMMedicalRecordPatientMessage>() {
        @Override
        public JKIMMedicalRecordPatientMessage createFromParcel(Parcel in) {
            return new JKIMMedicalRecordPatientMessage(in);
        }

        @Override
        public JKIMMedicalRecordPatientMessage[] newArray(int size) {
            return new JKIMMedicalRecordPatientMessage[size];
        }
    };

    public JKIMMedicalRecordPatientMessage() {
    }

    /**
     * Nothing is read here beyond the parent's fields.
     */
    protected JKIMMedicalRecordPatientMessage(Parcel in) {
        super(in);
    }
}
