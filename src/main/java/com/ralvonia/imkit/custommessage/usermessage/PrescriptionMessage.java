/*
 * Tagged prescription content with a diagnosis, a title and a prescription id. It is parcelled as
 * the parent's state followed by the three own strings. obtain sets the fields and attaches push
 * data with the bracketed label.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：处方单
 */
@JKIMMessageTag(actionName = "JK:PRES")
public class PrescriptionMessage extends JKIMMessageContent {

    /**
     * 诊断
     */
    public String diagnose;
    /**
     * 处方标题
     */
    public String name;
    /**
     * 处方id
     */
    public String preId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before the own fields, and the Parcel constructor calls readParentParcelable
        // first to match. Moving either call alone shifts every later read.
        writeParentParcelable(dest);
        dest.writeString(this.diagnose);
        dest.writeString(this.name);
        dest.writeString(this.preId);
    }

    public PrescriptionMessage() {
    }

    protected PrescriptionMessage(Parcel in) {
        readParentParcelable(in);
        this.diagnose = in.readString();
        this.name = in.readString();
        this.preId = in.readString();
    }

    /**
     * Each argument is stored unchanged, null included, and push goes to setPushData.
     */
    public static PrescriptionMessage obtain(String diagnose, String name, String preId, String push) {
        PrescriptionMessage bean = new PrescriptionMessage();
        bean.diagnose = diagnose;
        bean.name = name;
        bean.preId = preId;
        bean.setPushData(push, "[处方笺]");

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers rebuild instances through this factory and the protected constructor.
     */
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
}
