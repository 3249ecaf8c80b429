/*
 * Image content: the media base's local path and url, plus width and height as floats. obtain
 * fills size, path and push text for a new message and leaves url null. The Parcel constructor
 * reads exactly what writeToParcel writes: parent fields, path, url, width, height.
 */
package com.norletia.im.core.message.plug;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMediaContent;

/**
 * 图片消息: 本地路径上传后得到 url; width/height 为原图尺寸
 */
@ABCMessageTag(actionName = "ABC:Image")
public class ABCImageMessage extends ABCMediaContent {

    /**
     * Public fields set directly by obtain with no range check, so zero or negative sizes pass
     * through.
     */
    public float width;
    public float height;

    public ABCImageMessage() {
    }

    protected ABCImageMessage(Parcel in) {
        readParentParcelable(in);
        // Path before url, the same order writeToParcel uses.
        setFilePath(in.readString());
        setUrl(in.readString());
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * pushTitle is the sender's name and pushContent the text shown in the notification.
     */
    public static ABCImageMessage obtain(float width, float height, String filePath, String pushTitle, String pushContent) {
        ABCImageMessage message = new ABCImageMessage();
        message.width = width;
        message.height = height;
        message.setFilePath(filePath);
        message.setPushData(pushTitle, pushContent);
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(getFilePath());
        // url may still be null here; writeString accepts null and readString returns it as null.
        dest.writeString(getUrl());
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Creator<ABCImageMessage> CREATOR = new Creator<ABCImageMessage>() {
        @Override
        public ABCImageMessage createFromParcel(Parcel source) {
            return new ABCImageMessage(source);
        }

        @Override
        public ABCImageMessage[] newArray(int size) {
            return new ABCImageMessage[size];
        }
    };
}
