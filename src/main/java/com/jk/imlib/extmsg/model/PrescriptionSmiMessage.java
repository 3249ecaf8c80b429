/*
 * Message content for the JK_PRES_SMI action, carrying the same four prescription fields as
 * PrescriptionMessage plus a bizSubCode. The parent's state is parcelled ahead of the strings
 * through writeParentParcelable and readParentParcelable. obtain fills all five fields and passes
 * the push data and the literal "[处方笺]" to setPushData.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_PRES_SMI)
public class PrescriptionSmiMessage extends ABCMessageContent {
    public String diagnose;//诊断
    public String name;//处方名称
    public String preId;//处方复诊单ID
    public String rxStatus;
    public String bizSubCode;

    /**
     * bizSubCode is written before rxStatus, which is not the order the fields are declared in;
     * the constructor reads the same order, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.diagnose);
        dest.writeString(this.name);
        dest.writeString(this.preId);
        dest.writeString(this.bizSubCode);
        dest.writeString(this.rxStatus);
    }

    public PrescriptionSmiMessage() {
    }

    /**
     * Reads the parent part, then diagnose, name and preId, then bizSubCode before rxStatus, which
     * mirrors writeToParcel exactly.
     */
    protected PrescriptionSmiMessage(Parcel in) {
        readParentParcelable(in);
        this.diagnose = in.readString();
        this.name = in.readString();
        this.preId = in.readString();
        this.bizSubCode = in.readString();
        this.rxStatus = in.readString();
    }

    public static final Parcelable.Creator<PrescriptionSmiMessage> CREATOR = new Parcelable.Creator<PrescriptionSmiMessage>() {
        @Override
        public PrescriptionSmiMessage createFromParcel(Parcel source) {
            return new PrescriptionSmiMessage(source);
        }

        @Override
        public PrescriptionSmiMessage[] newArray(int size) {
            return new PrescriptionSmiMessage[size];
        }
    };

    /**
     * The arguments come in the order diagnose, name, preId, pushData, bizSubCode, rxStatus; the
     * two trailing strings are easy to swap when passing by position.
     */
    public static PrescriptionSmiMessage obtain(String diagnose, String name, String preId, String pushData, String bizSubCode, String rxStatus) {
        PrescriptionSmiMessage prescriptionMessage = new PrescriptionSmiMessage();
        prescriptionMessage.diagnose = diagnose;
        prescriptionMessage.name = name;
        prescriptionMessage.preId = preId;
        prescriptionMessage.bizSubCode = bizSubCode;
        prescriptionMessage.rxStatus = rxStatus;
        prescriptionMessage.setPushData(pushData, "[处方笺]");
        return prescriptionMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
