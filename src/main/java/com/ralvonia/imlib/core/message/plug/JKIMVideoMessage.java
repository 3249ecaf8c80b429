/*
 * Holds a video message's length and size, while the media parent keeps the local video path,
 * thumbnail path and push text; the class is tagged with the video action name. obtain builds one
 * for sending from the caller's values. writeToParcel stores the parent fields, then duration,
 * width and height. The Parcel constructor must read them in exactly that order, because a Parcel
 * carries no field names.
 */
package com.ralvonia.imlib.core.message.plug;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;

/**
 * @desc:  视频消息体
 */
@JKIMMessageTag(actionName = JKIMTagCommand.VIDEO)
public class JKIMVideoMessage extends JKIMMediaContent implements Parcelable
{
    public long duration;
    public float width;
    public float height;

    /**
     * @param filePath    本地视频路径
     * @param thumbPath   本地缩略图路径
     * @param duration    时长
     */
    public static JKIMVideoMessage obtain(int width, int height, String filePath, String thumbPath, long duration,
                                          String pushTitle, String pushContent)
    {
        JKIMVideoMessage imageMessage = new JKIMVideoMessage();
        // Width and height arrive as ints and widen to floats, so 1920 becomes 1920.0.
        imageMessage.width = width;
        imageMessage.height = height;
        imageMessage.setFilePath(filePath);
        imageMessage.setThumbPath(thumbPath);
        imageMessage.duration = duration;
        imageMessage.setPushData(pushTitle, pushContent);
        return imageMessage;
    }

    public JKIMVideoMessage()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        writeParentParcelable(dest);
        dest.writeLong(duration);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    protected JKIMVideoMessage(Parcel in)
    {
        readParentParcelable(in);
        // The reads mirror the writes: the long first, then the two floats. Reading a float where
        // the long was written would misplace every later value.
        this.duration = in.readLong();
        width = in.readFloat();
        height = in.readFloat();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<JKIMVideoMessage> CREATOR = new Creator<JKIMVideoMessage>()
    {
        @Override
        public JKIMVideoMessage createFromParcel(Parcel source)
        {
            return new JKIMVideoMessage(source);
        }

        @Override
        public JKIMVideoMessage[] newArray(int size)
        {
            return new JKIMVideoMessage[size];
        }
    };
}
