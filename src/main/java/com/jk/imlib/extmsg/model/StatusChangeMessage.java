/*
 * Carries an integer conversation status for messages tagged with ACTION_NAME and flag 1. The tag
 * names StatusChangeMsgSerizlization as its serialization class, which builds instances from JSON
 * through setConversationStatus. Parcelling writes the parent data first and the status after it.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = StatusChangeMessage.ACTION_NAME, flag = 1, serializationMessage = StatusChangeMsgSerizlization.class)
public class StatusChangeMessage extends ABCMessageContent {

    /**
     * The annotation above refers to this constant, so the tag string is kept in one place.
     */
    public static final String ACTION_NAME = "JK:STATUSCHANGE";
    /**
     * Stays 0 when never set, which is also what the serializer stores when the extra JSON has no
     * conversationStatus key.
     */
    private int conversationStatus;

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    /**
     * The Parcel constructor reads the parent data and then one int, matching this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeInt(this.conversationStatus);
    }

    public StatusChangeMessage() {
    }

    protected StatusChangeMessage(Parcel in) {
        readParentParcelable(in);
        this.conversationStatus = in.readInt();
    }

    public static final Parcelable.Creator<StatusChangeMessage> CREATOR = new Parcelable.Creator<StatusChangeMessage>() {
        @Override
        public StatusChangeMessage createFromParcel(Parcel source) {
            return new StatusChangeMessage(source);
        }

        @Override
        public StatusChangeMessage[] newArray(int size) {
            return new StatusChangeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
