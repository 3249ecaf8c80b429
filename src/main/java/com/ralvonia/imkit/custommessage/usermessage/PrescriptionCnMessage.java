/*
 * Tagged prescription content with a diagnosis, a title and a prescription id. Unlike most content
 * classes here, its Parcel form starts with the parent's state through writeParentParcelable,
 * followed by the three own strings. obtain fills the fields and sets push data with a fixed
 * label.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：处方单
 */
@JKIMMessageTag(actionName = "JK:PRES_CN")
public class PrescriptionCnMessage extends JKIMMessageContent {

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
        // Parent data goes first so the Parcel constructor can read it with readParentParcelable
        // before the own fields. Both sides must keep this order.
        writeParentParcelable(dest);
        dest.writeString(this.diagnose);
        dest.writeString(this.name);
        dest.writeString(this.preId);
    }

    public PrescriptionCnMessage() {
    }

    protected PrescriptionCnMessage(Parcel in) {
        readParentParcelable(in);
        this.diagnose = in.readString();
        this.name = in.readString();
        this.preId = in.readString();
    }

    /**
     * Handles its fields the same way as PrescriptionMessage.obtain, and the two classes differ
     * only in their action name.
     */
    public static PrescriptionCnMessage obtain(String diagnose, String name, String preId, String push) {
        PrescriptionCnMessage bean = new PrescriptionCnMessage();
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
}
