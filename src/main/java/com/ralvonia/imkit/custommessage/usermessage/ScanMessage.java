/*
 * Card message tagged "JK:APPLYPRESCRIPTION" that carries a diagnosis and an apply code. Only
 * these two strings cross a Parcel: writeToParcel writes diagnosis, then applyCode, and the Parcel
 * constructor reads them back in that order. The class has no factory method, so callers use the
 * public no-argument constructor and set the public fields.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 申请续方时, 开方的医生 pdv个人信息点击跳转查看  card
 *
 */
@JKIMMessageTag(actionName = "JK:APPLYPRESCRIPTION")
public class ScanMessage extends JKIMMessageContent implements Parcelable {

    public static final Creator<ScanMessage> CREATOR = new Creator<ScanMessage>() {
        @Override
        public ScanMessage createFromParcel(Parcel in) {
            return new ScanMessage(in);
        }

        @Override
        public ScanMessage[] newArray(int size) {
            return new ScanMessage[size];
        }
    };
    public String diagnosis;
    public String applyCode;

    public ScanMessage() {
    }

    protected ScanMessage(Parcel in) {
        diagnosis = in.readString();
        applyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diagnosis);
        dest.writeString(applyCode);
    }
}
