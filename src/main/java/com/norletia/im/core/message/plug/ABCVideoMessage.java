/*
 * Video content with two files: the video through the media base's filePath and url, and a cover
 * through thumbPath and thumbUrl. obtain sets size, cover path, video path, duration and push
 * text, and leaves both urls null. The parcel holds the parent fields, then path, url, width,
 * height, duration, thumbPath and thumbUrl. The Parcel constructor reads them back in that order.
 */
package com.norletia.im.core.message.plug;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMediaContent;

/**
 * 视频消息: 封面 (thumbPath/thumbUrl) 与视频文件 (filePath/url) 分别上传; duration 为秒
 */
@ABCMessageTag(actionName = "ABC:Video")
public class ABCVideoMessage extends ABCMediaContent {

    public float width;
    public float height;
    public long duration;
    /**
     * Local cover file, kept apart from the video's filePath; its remote address goes in thumbUrl.
     */
    private String thumbPath;
    private String thumbUrl;

    public ABCVideoMessage() {
    }

    protected ABCVideoMessage(Parcel in) {
        readParentParcelable(in);
        setFilePath(in.readString());
        setUrl(in.readString());
        width = in.readFloat();
        height = in.readFloat();
        // A long after two floats; reading a different type here would shift every later field.
        duration = in.readLong();
        thumbPath = in.readString();
        thumbUrl = in.readString();
    }

    public static ABCVideoMessage obtain(float width, float height, String thumbPath, String filePath, long duration,
                                         String pushTitle, String pushContent) {
        ABCVideoMessage message = new ABCVideoMessage();
        message.width = width;
        message.height = height;
        // thumbPath belongs to this class, not the media base, so it is set directly.
        message.thumbPath = thumbPath;
        message.setFilePath(filePath);
        message.duration = duration;
        message.setPushData(pushTitle, pushContent);
        return message;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(getFilePath());
        dest.writeString(getUrl());
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeLong(duration);
        dest.writeString(thumbPath);
        // The cover url is written last, matching the last read in the Parcel constructor.
        dest.writeString(thumbUrl);
    }

    public static final Creator<ABCVideoMessage> CREATOR = new Creator<ABCVideoMessage>() {
        @Override
        public ABCVideoMessage createFromParcel(Parcel source) {
            return new ABCVideoMessage(source);
        }

        @Override
        public ABCVideoMessage[] newArray(int size) {
            return new ABCVideoMessage[size];
        }
    };
}
