/*
 * Holds a diagnosis and an apply code for messages tagged "JK:APPLYPRESCRIPTION". Both move across
 * Parcels through writeToParcel and the protected Parcel constructor that CREATOR calls.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:APPLYPRESCRIPTION")
public class ScanMessage extends ABCMessageContent implements Parcelable {

    public String diagnosis;

    public String applyCode;


    /**
     * Writes diagnosis then applyCode, and the Parcel constructor reads them in that order, so
     * swapping either side would mix up the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.diagnosis);
        dest.writeString(this.applyCode);
    }

    public ScanMessage() {
    }

    protected ScanMessage(Parcel in) {
        this.diagnosis = in.readString();
        this.applyCode = in.readString();
    }

    public static final Creator<ScanMessage> CREATOR = new Creator<ScanMessage>() {
        @Override
        public ScanMessage createFromParcel(Parcel source) {
            return new ScanMessage(source);
        }

        @Override
        public ScanMessage[] newArray(int size) {
            return new ScanMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
