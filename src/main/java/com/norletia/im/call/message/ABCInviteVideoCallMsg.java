/*
 * Video dial command message with no fields of its own; it parcels the channel id and conversation
 * type from ABCVOIPContent through the parent's write and read helpers, in matching order.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Bound to the video dial command, not the plain dial one that ABCDialCallMsg uses.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_DIAL_VIDEO,flag = 0)
public class ABCInviteVideoCallMsg extends ABCVOIPContent{

    public static final Parcelable.Creator<ABCInviteVideoCallMsg> CREATOR = new Parcelable.Creator<ABCInviteVideoCallMsg>() {
        @Override
        public ABCInviteVideoCallMsg createFromParcel(Parcel source) {
            return new ABCInviteVideoCallMsg(source);
        }

        @Override
        public ABCInviteVideoCallMsg[] newArray(int size) {
            return new ABCInviteVideoCallMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCInviteVideoCallMsg(){

    }

    /**
     * Reads the parent's fields in the order writeParentParcelable wrote them.
     */
    protected ABCInviteVideoCallMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
