/*
 * Subclasses ScanMessage without new fields, giving it a CREATOR so that Parcel reads produce this
 * subclass rather than the parent type.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.ScanMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the ScanMessage content ("JK:APPLYPRESCRIPTION"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:APPLYPRESCRIPTION")
public class JKIMScanMessage extends ScanMessage {
    /**
     * Builds the object through the protected constructor.
     */
    public static final Creator<JKIMScanMessage> CREATOR = new Creator<JKIMScanMessage>() {
        @Override
        public JKIMScanMessage createFromParcel(Parcel in) {
            return new JKIMScanMessage(in);
        }

        @Override
        public JKIMScanMessage[] newArray(int size) {
            return new JKIMScanMessage[size];
        }
    };

    public JKIMScanMessage() {
    }

    /**
     * All fields are read by the parent constructor, and writeToParcel is inherited unchanged.
     */
    protected JKIMScanMessage(Parcel in) {
        super(in);
    }
}
