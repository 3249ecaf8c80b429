/*
 * Plain text content. The one-argument obtain sets only text; the three-argument form builds on it
 * and adds push title and content. Its parcel holds the base fields followed by text.
 */
package com.norletia.im.core.message.plug;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 文本消息
 */
@ABCMessageTag(actionName = "ABC:Text")
public class ABCTextMessage extends ABCMessageContent {

    /**
     * Public field, also read through getText; obtain stores it as given, so it may be null.
     */
    public String text;

    public ABCTextMessage() {
    }

    protected ABCTextMessage(Parcel in) {
        readParentParcelable(in);
        text = in.readString();
    }

    public static ABCTextMessage obtain(String text) {
        ABCTextMessage message = new ABCTextMessage();
        message.text = text;
        return message;
    }

    /**
     * pushTitle is the sender's name and pushContent the text shown in the notification.
     */
    public static ABCTextMessage obtain(String text, String pushTitle, String pushContent) {
        // Reuses the one-argument factory so both factories set text the same way.
        ABCTextMessage message = obtain(text);
        message.setPushData(pushTitle, pushContent);
        return message;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        // Text comes after the parent fields, matching the Parcel constructor.
        dest.writeString(text);
    }

    public static final Creator<ABCTextMessage> CREATOR = new Creator<ABCTextMessage>() {
        @Override
        public ABCTextMessage createFromParcel(Parcel source) {
            return new ABCTextMessage(source);
        }

        @Override
        public ABCTextMessage[] newArray(int size) {
            return new ABCTextMessage[size];
        }
    };
}
