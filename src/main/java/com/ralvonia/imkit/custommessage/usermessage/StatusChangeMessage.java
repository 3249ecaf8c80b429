/*
 * Carries a conversation status change as one int, tagged with ACTION_NAME and flag 1, with
 * StatusChangeMsgSerialization as its serialization class. The status is set through the setter.
 * It travels in a Parcel after the parent part, and the protected constructor reads both back in
 * the same order.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.StatusChangeMsgSerialization;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * @Description:    状态变化
 */
@JKIMMessageTag(actionName = StatusChangeMessage.ACTION_NAME, flag = 1, serializationMessage = StatusChangeMsgSerialization.class)
public class StatusChangeMessage extends JKIMMessageContent {

    /**
     * Kept as a compile-time constant so the annotation can refer to it. Other code can match this
     * action name without repeating the literal.
     */
    public final static String ACTION_NAME = "JK:STATUSCHANGE";

    private int conversationStatus;

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public static final Parcelable.Creator<StatusChangeMessage> CREATOR = new Parcelable.Creator<StatusChangeMessage>() {
        @Override
        public StatusChangeMessage createFromParcel(Parcel in) {
            return new StatusChangeMessage(in);
        }

        @Override
        public StatusChangeMessage[] newArray(int size) {
            return new StatusChangeMessage[size];
        }
    };

    public StatusChangeMessage() {
    }

    protected StatusChangeMessage(Parcel in) {
        readParentParcelable(in);
        // readInt must mirror the writeInt in writeToParcel. A message built with the default
        // constructor carries status 0.
        conversationStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeInt(conversationStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
