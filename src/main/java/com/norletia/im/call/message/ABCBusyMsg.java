/*
 * Busy command message that carries only the channel id and conversation type kept by
 * ABCVOIPContent, and moves them across a Parcel through the parent's write and read helpers.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_BUSY,flag = 0)
public class ABCBusyMsg extends ABCVOIPContent {

    /**
     * Each createFromParcel call builds a new busy message from the parcel's current read
     * position.
     */
    public static final Parcelable.Creator<ABCBusyMsg> CREATOR = new Parcelable.Creator<ABCBusyMsg>() {
        @Override
        public ABCBusyMsg createFromParcel(Parcel source) {
            return new ABCBusyMsg(source);
        }

        @Override
        public ABCBusyMsg[] newArray(int size) {
            return new ABCBusyMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCBusyMsg(){

    }

    protected ABCBusyMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
