/*
 * Tagged content for a prescription-opening request, carrying a diagnosis and an apply code. It
 * can be flattened into a Parcel and rebuilt from one.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.IMMessageTagName;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：开具处方申请
 */
@JKIMMessageTag(actionName = IMMessageTagName.JK_APPLYADDPRESCRIPTION)
public class AddPrescriptionMessage extends JKIMMessageContent implements Parcelable {
    /**
     * 诊断
     */
    public String diagnosis;
    /**
     * 申请码
     */
    public String applyCode;

    /**
     * Writes only diagnosis and then applyCode. The Parcel constructor reads them back in that
     * same order, so reordering one side alone swaps the two fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.diagnosis);
        dest.writeString(this.applyCode);
    }

    public AddPrescriptionMessage() {
    }

    protected AddPrescriptionMessage(Parcel in) {
        this.diagnosis = in.readString();
        this.applyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AddPrescriptionMessage> CREATOR = new Parcelable.Creator<AddPrescriptionMessage>() {
        @Override
        public AddPrescriptionMessage createFromParcel(Parcel source) {
            return new AddPrescriptionMessage(source);
        }

        @Override
        public AddPrescriptionMessage[] newArray(int size) {
            return new AddPrescriptionMessage[size];
        }
    };
}
