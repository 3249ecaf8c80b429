/*
 * Cancel command message with no fields of its own; its parcel data is the base content followed
 * by the parent's channel id and conversation type.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_CANCEL,flag = 0)
public class ABCCancelMsg extends ABCVOIPContent {

    public static final Parcelable.Creator<ABCCancelMsg> CREATOR = new Parcelable.Creator<ABCCancelMsg>() {
        @Override
        public ABCCancelMsg createFromParcel(Parcel source) {
            return new ABCCancelMsg(source);
        }

        @Override
        public ABCCancelMsg[] newArray(int size) {
            return new ABCCancelMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    /**
     * Leaves channel id and conversation type null until the parent setters are called; a null
     * type is written as -1.
     */
    public ABCCancelMsg(){

    }

    protected ABCCancelMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
