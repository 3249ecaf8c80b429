/*
 * Subclasses ScanTextMessage with no state of its own, supplying a CREATOR so that unparcelling
 * yields this subclass.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ScanTextMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ScanTextMessage content ("JK:APPLYPRESCRIPTIONTEXTMSG"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYPRESCRIPTIONTEXTMSG")
public class JKIMScanTextMessage extends ScanTextMessage {
    /**
     * createFromParcel builds the object through the protected constructor, and newArray returns
     * an all-null array of the given size.
     */
    public static final Creator<JKIMScanTextMessage> CREATOR = new Creator<JKIMScanTextMessage>() {
        @Override
        public JKIMScanTextMessage createFromParcel(Parcel in) {
            return new JKIMScanTextMessage(in);
        }

        @Override
        public JKIMScanTextMessage[] newArray(int size) {
            return new JKIMScanTextMessage[size];
        }
    };

    public JKIMScanTextMessage() {
    }

    /**
     * Reading stays entirely with the parent.
     */
    protected JKIMScanTextMessage(Parcel in) {
        super(in);
    }
}
