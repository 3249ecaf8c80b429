/*
 * Carries a diagnosis and an apply code as message content tagged with the JK_APPLYADDPRESCRIPTION
 * action name, and copies both strings to and from an Android Parcel in one fixed order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_APPLYADDPRESCRIPTION)
public class AddPrescriptionMessage extends ABCMessageContent implements Parcelable {

    public String diagnosis;//诊断
    public String applyCode;//申请码

    /**
     * Writes diagnosis and then applyCode, and the Parcel constructor reads them back in that same
     * order, so a new field must go at the same position in both places; a null string comes back
     * as null.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
