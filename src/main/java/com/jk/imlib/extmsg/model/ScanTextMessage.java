/*
 * Carries one text string for messages tagged "JK:APPLYPRESCRIPTIONTEXTMSG". CREATOR rebuilds an
 * instance by reading back the single string that writeToParcel wrote.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:APPLYPRESCRIPTIONTEXTMSG")
public class ScanTextMessage extends ABCMessageContent {

    public String content;

    /**
     * Only content goes into the parcel, because parent fields are not written here, and the
     * Parcel constructor reads just this one string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.content);
    }

    public ScanTextMessage() {
    }

    protected ScanTextMessage(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ScanTextMessage> CREATOR = new Parcelable.Creator<ScanTextMessage>() {
        @Override
        public ScanTextMessage createFromParcel(Parcel source) {
            return new ScanTextMessage(source);
        }

        @Override
        public ScanTextMessage[] newArray(int size) {
            return new ScanTextMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
