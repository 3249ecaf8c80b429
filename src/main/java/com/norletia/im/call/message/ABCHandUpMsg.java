/*
 * Hang-up command message with no fields of its own; writeToParcel and the Parcel constructor both
 * delegate to the parent, so the channel id and conversation type travel with it.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Tagged with the hang-up command string.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_HANG_UP,flag = 0)
public class ABCHandUpMsg extends ABCVOIPContent{

    public static final Parcelable.Creator<ABCHandUpMsg> CREATOR = new Parcelable.Creator<ABCHandUpMsg>() {
        @Override
        public ABCHandUpMsg createFromParcel(Parcel source) {
            return new ABCHandUpMsg(source);
        }

        @Override
        public ABCHandUpMsg[] newArray(int size) {
            return new ABCHandUpMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    public ABCHandUpMsg(){

    }

    /**
     * Used only by CREATOR, and reads what writeToParcel wrote through the parent.
     */
    protected ABCHandUpMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
