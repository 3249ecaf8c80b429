package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.PrescriptionSmiMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the PrescriptionSmiMessage content ("JK:PRES_SMI"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:PRES_SMI")
public class JKIMPrescriptionSmiMessage extends PrescriptionSmiMessage {
    public static final Creator<JKIMPrescriptionSmiMessage> CREATOR = new Creator<JKIMPrescriptionSmiMessage>() {
        @Override
        public JKIMPrescriptionSmiMessage createFromParcel(Parcel in) {
            return new JKIMPrescriptionSmiMessage(in);
        }

        @Override
        public JKIMPrescriptionSmiMessage[] newArray(int size) {
            return new JKIMPrescriptionSmiMessage[size];
        }
    };

    /** The prescription's status when it was sent, after the parent's fields in the parcel. */
    public String rxStatus;

    public JKIMPrescriptionSmiMessage() {
    }

    protected JKIMPrescriptionSmiMessage(Parcel in) {
        super(in);
        rxStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(rxStatus);
    }

    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
