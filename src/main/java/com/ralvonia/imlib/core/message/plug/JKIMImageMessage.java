/*
 * Holds a picture message's size and, through the media parent, its local path and push text, and
 * is tagged with the image action name. obtain fills a new instance for sending. writeToParcel and
 * the Parcel constructor move the parent fields and then width and height, so the two methods must
 * stay in step.
 */
package com.ralvonia.imlib.core.message.plug;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;

/**
 * @desc:  图片消息体
 */
@JKIMMessageTag(actionName = JKIMTagCommand.IMAGE)
public class JKIMImageMessage extends JKIMMediaContent implements Parcelable
{
    public float width;
    public float height;

    /**
     * @param width    图片宽
     * @param height   图片高
     * @param filePath 本地图片路径
     */
    public static JKIMImageMessage obtain(int width, int height, String filePath, String pushTitle,
                                          String pushBody)
    {
        // The int sizes widen to the float fields, so a 1080 by 720 picture is stored as 1080.0
        // and 720.0.
        JKIMImageMessage imageMessage = new JKIMImageMessage();
        imageMessage.width = width;
        imageMessage.height = height;
        imageMessage.setFilePath(filePath);
        imageMessage.setPushData(pushTitle, pushBody);

        return imageMessage;
    }

    public JKIMImageMessage()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is parent, width, height. Swapping the last two here without doing the same in
        // the constructor would swap the picture's sides on the receiving end.
        writeParentParcelable(dest);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    protected JKIMImageMessage(Parcel in)
    {
        readParentParcelable(in);
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<JKIMImageMessage> CREATOR = new Creator<JKIMImageMessage>()
    {
        @Override
        public JKIMImageMessage createFromParcel(Parcel source)
        {
            return new JKIMImageMessage(source);
        }

        @Override
        public JKIMImageMessage[] newArray(int size)
        {
            return new JKIMImageMessage[size];
        }
    };
}
