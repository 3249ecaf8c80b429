/*
 * Accept command message for a VOIP exchange: a parcelable content with no fields of its own,
 * whose parcel form is the state held by ABCVOIPContent.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Ties this class to the accept command string, with flag left at 0.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_ACCEPT,flag = 0)
public class ABCAcceptMsg extends ABCVOIPContent{


    public static final Parcelable.Creator<ABCAcceptMsg> CREATOR = new Parcelable.Creator<ABCAcceptMsg>() {
        @Override
        public ABCAcceptMsg createFromParcel(Parcel source) {
            return new ABCAcceptMsg(source);
        }

        @Override
        public ABCAcceptMsg[] newArray(int size) {
            return new ABCAcceptMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCAcceptMsg(){

    }

    protected ABCAcceptMsg(Parcel in) {
        // Reads back what writeToParcel wrote through the parent, so the two must stay in step.
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
