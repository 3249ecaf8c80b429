/*
 * Voice clip content: the media base's local path and url, plus a duration and a read flag. obtain
 * builds one for sending with duration, file path and push text, and leaves url null. The parcel
 * holds the parent fields, then path, url, duration and read. The Parcel constructor reads them
 * back in that order.
 */
package com.norletia.im.core.message.plug;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMediaContent;

/**
 * 语音消息: duration 为秒
 */
@ABCMessageTag(actionName = "ABC:Audio")
public class ABCAudioMessage extends ABCMediaContent {

    public long duration;
    /**
     * Read flag; obtain does not set it, so a new clip starts false, and it travels in the parcel.
     */
    private boolean read;

    public ABCAudioMessage() {
    }

    protected ABCAudioMessage(Parcel in) {
        // Parent fields come first, matching writeToParcel.
        readParentParcelable(in);
        setFilePath(in.readString());
        setUrl(in.readString());
        duration = in.readLong();
        read = in.readByte() != 0;
    }

    /**
     * Only the local path is set; url stays null and duration is not checked.
     */
    public static ABCAudioMessage obtain(long duration, String filePath, String pushTitle, String pushContent) {
        ABCAudioMessage message = new ABCAudioMessage();
        message.duration = duration;
        message.setFilePath(filePath);
        message.setPushData(pushTitle, pushContent);
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(getFilePath());
        dest.writeString(getUrl());
        dest.writeLong(duration);
        // read travels as one byte, 1 for true.
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Creator<ABCAudioMessage> CREATOR = new Creator<ABCAudioMessage>() {
        @Override
        public ABCAudioMessage createFromParcel(Parcel source) {
            return new ABCAudioMessage(source);
        }

        @Override
        public ABCAudioMessage[] newArray(int size) {
            return new ABCAudioMessage[size];
        }
    };
}
