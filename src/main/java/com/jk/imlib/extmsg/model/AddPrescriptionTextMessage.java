/*
 * Wraps one content string as message content tagged with the JK_APPLYADDPRESCRIPTIONTEXTMSG
 * action name, and writes it to and reads it back from an Android Parcel.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_APPLYADDPRESCRIPTIONTEXTMSG)
public class AddPrescriptionTextMessage extends ABCMessageContent {

    public String content;

    /**
     * Only content is written, with no call into the parent, so the Parcel constructor must read
     * exactly one string; a null content comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    public AddPrescriptionTextMessage() {
    }

    protected AddPrescriptionTextMessage(Parcel in) {
        this.content = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and each call hands the parcel
     * straight to the protected constructor.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
