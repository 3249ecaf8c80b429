/*
 * Tagged reminder content holding one prompt text, which moves through a Parcel as a single
 * string.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.IMMessageTagName;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：开处方提醒
 */
@JKIMMessageTag(actionName = IMMessageTagName.JK_APPLYADDPRESCRIPTIONTEXTMSG)
public class AddPrescriptionTextMessage extends JKIMMessageContent {
    /**
     * 文案提示
     */
    public String content;

    /**
     * Only content is written, so the Parcel constructor reads exactly one string back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    /**
     * The empty constructor leaves content null until it is assigned directly, since this class
     * has no obtain factory.
     */
    public AddPrescriptionTextMessage() {
    }

    protected AddPrescriptionTextMessage(Parcel in) {
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory. createFromParcel hands the Parcel to the protected constructor, and
     * newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<AddPrescriptionTextMessage> CREATOR = new Parcelable.Creator<AddPrescriptionTextMessage>() {
        @Override
        public AddPrescriptionTextMessage createFromParcel(Parcel source) {
            return new AddPrescriptionTextMessage(source);
        }

        @Override
        public AddPrescriptionTextMessage[] newArray(int size) {
            return new AddPrescriptionTextMessage[size];
        }
    };
}
