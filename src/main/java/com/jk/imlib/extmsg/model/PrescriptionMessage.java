/*
 * Message content for the "JK:PRES" action, field for field the same as PrescriptionCnMessage: a
 * diagnosis, a prescription name, a prescription id and an rxStatus. writeParentParcelable and
 * readParentParcelable move the parent's state ahead of the four strings. obtain fills the fields
 * and passes the push data and the literal "[处方笺]" to setPushData.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = "JK:PRES")
public class PrescriptionMessage extends ABCMessageContent {
    public String diagnose;//诊断
    public String name;//处方名称
    public String preId;//处方复诊单ID
    public String rxStatus;

    /**
     * The order is parent part, diagnose, name, preId, rxStatus, and the Parcel constructor must
     * read in exactly that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.diagnose);
        dest.writeString(this.name);
        dest.writeString(this.preId);
        dest.writeString(this.rxStatus);
    }

    public PrescriptionMessage() {
    }

    /**
     * readParentParcelable must run first to match writeToParcel; the four strings follow in the
     * order they were written.
     */
    protected PrescriptionMessage(Parcel in) {
        readParentParcelable(in);
        this.diagnose = in.readString();
        this.name = in.readString();
        this.preId = in.readString();
        this.rxStatus = in.readString();
    }

    public static final Parcelable.Creator<PrescriptionMessage> CREATOR = new Parcelable.Creator<PrescriptionMessage>() {
        @Override
        public PrescriptionMessage createFromParcel(Parcel source) {
            return new PrescriptionMessage(source);
        }

        @Override
        public PrescriptionMessage[] newArray(int size) {
            return new PrescriptionMessage[size];
        }
    };

    /**
     * The arguments come in the order diagnose, name, preId, pushData, rxStatus, and all of them
     * are stored as given, nulls included.
     */
    public static PrescriptionMessage obtain(String diagnose, String name, String preId, String pushData, String rxStatus) {
        PrescriptionMessage prescriptionMessage = new PrescriptionMessage();
        prescriptionMessage.diagnose = diagnose;
        prescriptionMessage.name = name;
        prescriptionMessage.preId = preId;
        prescriptionMessage.rxStatus = rxStatus;
        prescriptionMessage.setPushData(pushData, "[处方笺]");
        return prescriptionMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
