/*
 * Recall content that names one earlier message by its uuid string. It adds no other data to the
 * base, and its parcel holds the base fields followed by uuid.
 */
package com.norletia.im.core.message.plug;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 撤回消息: 携带被撤回消息的 uuid
 */
@ABCMessageTag(actionName = "ABC:Recall")
public class ABCRecallMessage extends ABCMessageContent {

    /**
     * Public and also returned by getUuid; obtain stores whatever it is given, null included.
     */
    public String uuid;

    public ABCRecallMessage() {
    }

    protected ABCRecallMessage(Parcel in) {
        readParentParcelable(in);
        uuid = in.readString();
    }

    /**
     * Only uuid is set; the base's push fields and user info stay null.
     */
    public static ABCRecallMessage obtain(String uuid) {
        ABCRecallMessage message = new ABCRecallMessage();
        message.uuid = uuid;
        return message;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(uuid);
    }

    public static final Creator<ABCRecallMessage> CREATOR = new Creator<ABCRecallMessage>() {
        @Override
        public ABCRecallMessage createFromParcel(Parcel source) {
            return new ABCRecallMessage(source);
        }

        @Override
        public ABCRecallMessage[] newArray(int size) {
            return new ABCRecallMessage[size];
        }
    };
}
