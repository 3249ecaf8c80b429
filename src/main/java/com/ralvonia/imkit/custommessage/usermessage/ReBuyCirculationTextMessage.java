/*
 * A plain-text chat message in the renewed-prescription purchase flow, tagged
 * "JK:APPLYFLOWTEXTMSG", that holds one content string. obtain sets the push data and the content.
 * The content also serves as the searchable word and as the text in toString. Only content is
 * written to and read from a Parcel.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

@JKIMMessageTag(actionName = "JK:APPLYFLOWTEXTMSG")
public class ReBuyCirculationTextMessage extends JKIMMessageContent implements Parcelable {
    public static final Creator<ReBuyCirculationTextMessage> CREATOR = new Creator<ReBuyCirculationTextMessage>() {
        @Override public ReBuyCirculationTextMessage createFromParcel(Parcel in) {
            return new ReBuyCirculationTextMessage(in);
        }

        @Override public ReBuyCirculationTextMessage[] newArray(int size) {
            return new ReBuyCirculationTextMessage[size];
        }
    };

    public String content;

    public ReBuyCirculationTextMessage() {
    }

    /**
     * The caller supplies both the push data and the push summary text, so no summary is fixed
     * here.
     */
    public static ReBuyCirculationTextMessage obtain(String content, String pushData, String pushText) {
        ReBuyCirculationTextMessage message = new ReBuyCirculationTextMessage();
        message.setPushData(pushData, pushText);
        message.content = content;
        return message;
    }


    /**
     * Returns content as it is, so a null content gives a null searchable word.
     */
    @Override public String getSearchableWord() {
        return content;
    }

    @Override
    public String toString() {
        return "ReBuyCirculationTextMessage{" +
            "text='" + content + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    protected ReBuyCirculationTextMessage(Parcel in) {
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
