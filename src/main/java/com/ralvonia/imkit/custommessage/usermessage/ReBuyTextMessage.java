/*
 * A plain-text message for the renewal-application flow, tagged "JK:APPLYTEXTMSG", that holds one
 * content string. The content also serves as the searchable word and as the text in toString.
 * obtain takes the content plus push data and a push summary chosen by the caller. Only content
 * crosses a Parcel: writeToParcel writes it and the protected constructor reads it back through
 * CREATOR.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

@JKIMMessageTag(actionName = "JK:APPLYTEXTMSG")
public class ReBuyTextMessage extends JKIMMessageContent implements Parcelable {

    public String content;

    public ReBuyTextMessage() {
    }

    public static ReBuyTextMessage obtain(String content, String pushData, String pushText) {
        ReBuyTextMessage message = new ReBuyTextMessage();
        message.setPushData(pushData, pushText);
        message.content = content;
        return message;
    }

    /**
     * Android finds this public static field by its name CREATOR to rebuild instances. Its place
     * in the class after obtain does not matter.
     */
    public static final Creator<ReBuyTextMessage> CREATOR = new Creator<ReBuyTextMessage>() {
        @Override
        public ReBuyTextMessage createFromParcel(Parcel in) {
            return new ReBuyTextMessage(in);
        }

        @Override
        public ReBuyTextMessage[] newArray(int size) {
            return new ReBuyTextMessage[size];
        }
    };

    @Override public String getSearchableWord() {
        return content;
    }

    @Override
    public String toString() {
        return "ReBuyTextMessage{" +
            "text='" + content + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    protected ReBuyTextMessage(Parcel in) {
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
