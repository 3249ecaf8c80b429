/*
 * Text message tagged "JK:APPLYPRESCRIPTIONTEXTMSG" that holds a single content string, the only
 * field written to and read from a Parcel.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

@JKIMMessageTag(actionName = "JK:APPLYPRESCRIPTIONTEXTMSG")
public class ScanTextMessage extends JKIMMessageContent {
    public static final Parcelable.Creator<ScanTextMessage> CREATOR = new Parcelable.Creator<ScanTextMessage>() {
        @Override
        public ScanTextMessage createFromParcel(Parcel in) {
            return new ScanTextMessage(in);
        }

        @Override
        public ScanTextMessage[] newArray(int size) {
            return new ScanTextMessage[size];
        }
    };
    public String content;

    public ScanTextMessage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    protected ScanTextMessage(Parcel in) {
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
