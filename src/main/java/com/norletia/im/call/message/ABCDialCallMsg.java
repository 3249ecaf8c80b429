/*
 * Voice dial command message with no fields of its own; it is parceled entirely through the
 * parent's channel id and conversation type helpers.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Tagged with the voice dial command; video dialing uses ABCInviteVideoCallMsg and a separate
 * constant.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_DIAL,flag = 0)
public class ABCDialCallMsg extends ABCVOIPContent {

    public static final Parcelable.Creator<ABCDialCallMsg> CREATOR = new Parcelable.Creator<ABCDialCallMsg>() {
        @Override
        public ABCDialCallMsg createFromParcel(Parcel source) {
            return new ABCDialCallMsg(source);
        }

        @Override
        public ABCDialCallMsg[] newArray(int size) {
            return new ABCDialCallMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCDialCallMsg(){

    }

    /**
     * Must read fields in the order writeToParcel wrote them, which the parent helpers keep.
     */
    protected ABCDialCallMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
