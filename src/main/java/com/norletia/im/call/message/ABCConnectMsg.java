/*
 * Connected command message that adds nothing to ABCVOIPContent and parcels only the parent's
 * fields, written and read in the same order.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * VOIP_CONNECT has the string value ABC:VOIP_COMMAND_CONNECTED, so the value and the constant name
 * differ.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_CONNECT,flag = 0)
public class ABCConnectMsg extends ABCVOIPContent{


    public static final Parcelable.Creator<ABCConnectMsg> CREATOR = new Parcelable.Creator<ABCConnectMsg>() {
        @Override
        public ABCConnectMsg createFromParcel(Parcel source) {
            return new ABCConnectMsg(source);
        }

        @Override
        public ABCConnectMsg[] newArray(int size) {
            return new ABCConnectMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds the base content, then the channel id, then the conversation type
        // ordinal.
        writeParentParcelable(dest);
    }

    public ABCConnectMsg(){

    }

    protected ABCConnectMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
