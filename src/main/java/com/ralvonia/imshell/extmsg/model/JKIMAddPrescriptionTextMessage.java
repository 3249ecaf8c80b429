/*
 * Subclass of AddPrescriptionTextMessage that adds only an action name and a creator of its own;
 * the parent class holds and parcels all of the content.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.AddPrescriptionTextMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the AddPrescriptionTextMessage content ("JK:APPLYADDPRESCRIPTIONTEXTMSG"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYADDPRESCRIPTIONTEXTMSG")
public class JKIMAddPrescriptionTextMessage extends AddPrescriptionTextMessage {
    /**
     * Builds this subclass from a parcel; without it the inherited creator would build the parent
     * type.
     */
    public static final Creator<JKIMAddPrescriptionTextMessage> CREATOR = new Creator<JKIMAddPrescriptionTextMessage>() {
        @Override
        public JKIMAddPrescriptionTextMessage createFromParcel(Parcel in) {
            return new JKIMAddPrescriptionTextMessage(in);
        }

        @Override
        public JKIMAddPrescriptionTextMessage[] newArray(int size) {
            return new JKIMAddPrescriptionTextMessage[size];
        }
    };

    public JKIMAddPrescriptionTextMessage() {
    }

    /**
     * Delegates entirely to the parent's parcel constructor, since no field is added here.
     */
    protected JKIMAddPrescriptionTextMessage(Parcel in) {
        super(in);
    }
}
