/*
 * Talking command message with no fields of its own; writeToParcel and the Parcel constructor
 * delegate to ABCVOIPContent, so the parcel holds the base content, then the channel id and
 * conversation type.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * Tagged with the talking command string.
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_COMMAND_TALKING,flag = 0)
public class ABCTalkingMsg extends ABCVOIPContent {

    public static final Parcelable.Creator<ABCTalkingMsg> CREATOR = new Parcelable.Creator<ABCTalkingMsg>() {
        @Override
        public ABCTalkingMsg createFromParcel(Parcel source) {
            return new ABCTalkingMsg(source);
        }

        @Override
        public ABCTalkingMsg[] newArray(int size) {
            return new ABCTalkingMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
    }

    /**
     * Leaves channel id and conversation type null until the parent setters are called.
     */
    public ABCTalkingMsg(){

    }

    protected ABCTalkingMsg(Parcel in) {
        readParentParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
