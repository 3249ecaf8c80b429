/*
 * Defines a marker message tagged "JK:SHOWTIME" with flag 1, and obtain fills both of its string
 * fields with fixed text. Unlike the plain text messages, it writes and reads the parent's parcel
 * data before its own fields.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:SHOWTIME", flag = 1)
public class ShowTimeMessage extends ABCMessageContent {

    private String data;
    private String defaultText;

    /**
     * Writes parent data first, then data, then defaultText. The Parcel constructor calls
     * readParentParcelable before reading the two strings, and the two orders must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.data);
        dest.writeString(this.defaultText);
    }

    public ShowTimeMessage() {
    }

    protected ShowTimeMessage(Parcel in) {
        readParentParcelable(in);
        this.data = in.readString();
        this.defaultText = in.readString();
    }

    public static final Parcelable.Creator<ShowTimeMessage> CREATOR = new Parcelable.Creator<ShowTimeMessage>() {
        @Override
        public ShowTimeMessage createFromParcel(Parcel source) {
            return new ShowTimeMessage(source);
        }

        @Override
        public ShowTimeMessage[] newArray(int size) {
            return new ShowTimeMessage[size];
        }
    };

    /**
     * Both fields get constant values, so every instance made by obtain carries the same payload.
     */
    public static ShowTimeMessage obtain(){
        ShowTimeMessage showTimeMessage = new ShowTimeMessage();
        showTimeMessage.data = "JK:SHOWTIME";
        showTimeMessage.defaultText = "defaultText";
        return showTimeMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
