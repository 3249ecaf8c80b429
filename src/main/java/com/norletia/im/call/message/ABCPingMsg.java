/*
 * Ping command message with no fields of its own; its parcel data is the base content plus the
 * channel id and conversation type that ABCVOIPContent writes and reads.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Tagged with the ping command string.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_PING,flag = 0)
public class ABCPingMsg extends ABCVOIPContent {

    public static final Parcelable.Creator<ABCPingMsg> CREATOR = new Parcelable.Creator<ABCPingMsg>() {
        @Override
        public ABCPingMsg createFromParcel(Parcel source) {
            return new ABCPingMsg(source);
        }

        @Override
        public ABCPingMsg[] newArray(int size) {
            return new ABCPingMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCPingMsg(){

    }

    /**
     * Must mirror writeToParcel, and both delegate to the parent helpers.
     */
    protected ABCPingMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
