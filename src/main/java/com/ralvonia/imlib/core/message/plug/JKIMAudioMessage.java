/*
 * Holds a voice message's length and, through the media parent, its local file and push text, and
 * is tagged with the audio action name so it is matched to that kind of message. obtain builds one
 * for sending. The Parcel constructor and CREATOR rebuild it in the same order that writeToParcel
 * wrote it: parent fields first, then duration.
 */
package com.ralvonia.imlib.core.message.plug;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;

/**
 * @desc:  语音消息体
 */
@JKIMMessageTag(actionName = JKIMTagCommand.AUDIO)
public class JKIMAudioMessage extends JKIMMediaContent implements Parcelable
{
    /**
     * Length of the clip exactly as the caller passed it to obtain; no unit conversion happens
     * here.
     */
    public long duration;

    /** Whether the voice was listened to; kept on this device only, never sent. */
    private transient boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * @param duration 时长
     * @param filePath 本地音频文件路径
     */
    public static JKIMAudioMessage obtain(long duration, String filePath, String pushTitle,
                                          String pushBody)
    {
        JKIMAudioMessage audioMessage = new JKIMAudioMessage();
        audioMessage.setPushData(pushTitle, pushBody);
        audioMessage.duration = duration;
        audioMessage.setFilePath(filePath);
        return audioMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent data goes first because the Parcel constructor reads it first. read is not
        // written, so a copy rebuilt from a Parcel always starts with read false.
        writeParentParcelable(dest);
        dest.writeLong(duration);
    }

    public JKIMAudioMessage()
    {
    }

    protected JKIMAudioMessage(Parcel in)
    {
        readParentParcelable(in);
        duration = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<JKIMAudioMessage> CREATOR = new Creator<JKIMAudioMessage>()
    {
        @Override
        public JKIMAudioMessage createFromParcel(Parcel source)
        {
            return new JKIMAudioMessage(source);
        }

        @Override
        public JKIMAudioMessage[] newArray(int size)
        {
            return new JKIMAudioMessage[size];
        }
    };
}
