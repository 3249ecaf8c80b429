/*
 * Refused command message with no fields of its own, parceled only through the channel id and
 * conversation type helpers of ABCVOIPContent.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Tagged with the refused command string, with flag left at 0.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_REFUSED,flag = 0)
public class ABCRefusedMsg extends ABCVOIPContent{


    public static final Parcelable.Creator<ABCRefusedMsg> CREATOR = new Parcelable.Creator<ABCRefusedMsg>() {
        @Override
        public ABCRefusedMsg createFromParcel(Parcel source) {
            return new ABCRefusedMsg(source);
        }

        @Override
        public ABCRefusedMsg[] newArray(int size) {
            return new ABCRefusedMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCRefusedMsg(){

    }

    /**
     * Reads back what writeToParcel wrote, in the same parent-defined order.
     */
    protected ABCRefusedMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
