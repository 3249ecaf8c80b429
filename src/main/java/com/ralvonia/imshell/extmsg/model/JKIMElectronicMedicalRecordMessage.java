/*
 * Subclasses ElectronicMedicalRecordMessage with no new fields. It adds a Parcel creator for this
 * type and makes search use the push body.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ElectronicMedicalRecordMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ElectronicMedicalRecordMessage content ("JK:MEDICALHISTORY"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:MEDICALHISTORY")
public class JKIMElectronicMedicalRecordMessage extends ElectronicMedicalRecordMessage {
    /**
     * createFromParcel builds this subclass through the protected constructor, which leaves all
     * reading to the parent.
     */
    public static final Creator<JKIMElectronicMedicalRecordMessage> CREATOR = new Creator<JKIMElectronicMedicalRecordMessage>() {
        @Override
        public JKIMElectronicMedicalRecordMessage createFromParcel(Parcel in) {
            return new JKIMElectronicMedicalRecordMessage(in);
        }

        @Override
        public JKIMElectronicMedicalRecordMessage[] newArray(int size) {
            return new JKIMElectronicMedicalRecordMessage[size];
        }
    };

    public JKIMElectronicMedicalRecordMessage() {
    }

    protected JKIMElectronicMedicalRecordMessage(Parcel in) {
        super(in);
    }

    /**
     * Replaces the parent's searchable text with the push body.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
