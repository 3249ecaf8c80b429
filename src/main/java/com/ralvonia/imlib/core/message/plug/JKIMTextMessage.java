/*
 * Holds the body of a plain text message and its push title and content, and is tagged with the
 * text action name. obtain makes one for sending. The same text is what getSearchableWord returns,
 * so text messages can be found by their words. Parceling writes the parent fields and then the
 * text, and the Parcel constructor reads them back in that order.
 */
package com.ralvonia.imlib.core.message.plug;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * @desc:  文本消息体
 */
@JKIMMessageTag(actionName = JKIMTagCommand.TEXT)
public class JKIMTextMessage extends JKIMMessageContent implements Parcelable
{
    public String text;

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        writeParentParcelable(dest);
        dest.writeString(text);
    }

    public JKIMTextMessage()
    {
    }

    public String getText()
    {
        return text;
    }

    protected JKIMTextMessage(Parcel in)
    {
        readParentParcelable(in);
        // readString gives back null when null was written, so a message obtained with null
        // content returns with null text.
        this.text = in.readString();
    }

    public static JKIMTextMessage obtain(String content, String pushTitle,
                                         String pushContent)
    {
        JKIMTextMessage textMessage = new JKIMTextMessage();
        textMessage.setPushData(pushTitle, pushContent);
        textMessage.text = content;
        return textMessage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String getSearchableWord()
    {
        // Returns the raw text, which is null when no content was set.
        return text;
    }

    @Override
    public String toString()
    {
        return "JKIMTextMessage{" +
                "text='" + text + '\'' +
                '}';
    }

    public static final Creator<JKIMTextMessage> CREATOR = new Creator<JKIMTextMessage>()
    {
        @Override
        public JKIMTextMessage createFromParcel(Parcel source)
        {
            return new JKIMTextMessage(source);
        }

        @Override
        public JKIMTextMessage[] newArray(int size)
        {
            return new JKIMTextMessage[size];
        }
    };
}
