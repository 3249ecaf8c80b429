/*
 * Carries a prescription-slip chat message tagged "JK:PRES_SMI" with a diagnosis, a name, a
 * prescription id and a purchase sub-code. A sender builds it with obtain, which also sets the
 * push data. Android rebuilds it from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor use one fixed order: the parent part first, then the four strings.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * Description : 处方笺
 */
@JKIMMessageTag(actionName = "JK:PRES_SMI")
public class PrescriptionSmiMessage extends JKIMMessageContent implements Parcelable {

    public static final Creator<PrescriptionSmiMessage> CREATOR = new Creator<PrescriptionSmiMessage>() {
        @Override
        public PrescriptionSmiMessage createFromParcel(Parcel in) {
            return new PrescriptionSmiMessage(in);
        }

        @Override
        public PrescriptionSmiMessage[] newArray(int size) {
            return new PrescriptionSmiMessage[size];
        }
    };

    public String diagnose;//诊断
    public String name;
    public String preId;
    public String bizSubCode;//药单选购Id

    public PrescriptionSmiMessage() {
    }

    protected PrescriptionSmiMessage(Parcel in) {
        // The parent part must be read first because writeToParcel writes it first. A change to
        // the order on either side shifts every string that follows, so name would land in
        // diagnose, for example.
        readParentParcelable(in);
        diagnose = in.readString();
        name = in.readString();
        preId = in.readString();
        bizSubCode = in.readString();
    }

    public static PrescriptionSmiMessage obtain(String diagnose, String name, String preId, String pushData, String bizSubCode) {
        PrescriptionSmiMessage prescriptionSmi = new PrescriptionSmiMessage();
        prescriptionSmi.diagnose = diagnose;
        prescriptionSmi.name = name;
        prescriptionSmi.preId = preId;
        prescriptionSmi.bizSubCode = bizSubCode;
        // The push summary is always the fixed label "[处方笺]", while pushData is passed on as
        // given.
        prescriptionSmi.setPushData(pushData, "[处方笺]");
        return prescriptionSmi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(diagnose);
        dest.writeString(name);
        dest.writeString(preId);
        dest.writeString(bizSubCode);
    }
}
