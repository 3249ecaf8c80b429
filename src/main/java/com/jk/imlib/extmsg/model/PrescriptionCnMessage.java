/*
 * Message content for the "JK:PRES_CN" action, carrying a diagnosis, a prescription name, a
 * prescription id and an rxStatus. Unlike the simpler messages here, writeToParcel calls
 * writeParentParcelable first and the Parcel constructor calls readParentParcelable first, so the
 * parent's state travels ahead of the four strings. obtain fills the fields and passes the push
 * data and the literal "[处方笺]" to setPushData.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息----中药处方消息实体类
 */
@ABCMessageTag(actionName = "JK:PRES_CN")
public class PrescriptionCnMessage extends ABCMessageContent {
    public String diagnose;//诊断
    public String name;//处方名称
    public String preId;//处方复诊单ID
    public String rxStatus;

    /**
     * The parent part goes first because the constructor reads it first; if it moved after the
     * strings, each read would pick up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.diagnose);
        dest.writeString(this.name);
        dest.writeString(this.preId);
        dest.writeString(this.rxStatus);
    }

    public PrescriptionCnMessage() {
    }

    protected PrescriptionCnMessage(Parcel in) {
        readParentParcelable(in);
        this.diagnose = in.readString();
        this.name = in.readString();
        this.preId = in.readString();
        this.rxStatus = in.readString();
    }

    public static final Parcelable.Creator<PrescriptionCnMessage> CREATOR = new Parcelable.Creator<PrescriptionCnMessage>() {
        @Override
        public PrescriptionCnMessage createFromParcel(Parcel source) {
            return new PrescriptionCnMessage(source);
        }

        @Override
        public PrescriptionCnMessage[] newArray(int size) {
            return new PrescriptionCnMessage[size];
        }
    };

    /**
     * The arguments come in the order diagnose, name, preId, pushData, rxStatus, so pushData sits
     * between two field values; passing them by position needs care.
     */
    public static PrescriptionCnMessage obtain(String diagnose, String name, String preId, String pushData, String rxStatus) {
        PrescriptionCnMessage prescriptionCnMessage = new PrescriptionCnMessage();
        prescriptionCnMessage.diagnose = diagnose;
        prescriptionCnMessage.name = name;
        prescriptionCnMessage.preId = preId;
        prescriptionCnMessage.rxStatus = rxStatus;
        prescriptionCnMessage.setPushData(pushData, "[处方笺]");
        return prescriptionCnMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
