/*
 * Message tagged with the no-response action; it has no fields of its own and exposes a CREATOR so
 * Android can rebuild it from a Parcel.
 */
package com.norletia.im.call.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;

/**
 * 通讯过程异常的，假设有一方没有响应，已网络掉线了
 */
@ABCMessageTag(actionName = ABCVOIPCommandTag.VOIP_NO_RESPONSE,flag = 0)
public class ABCNoResponseMsg extends ABCVOIPContent {


    /**
     * Each createFromParcel call passes the parcel to the protected constructor below.
     */
    public static final Parcelable.Creator<ABCNoResponseMsg> CREATOR = new Parcelable.Creator<ABCNoResponseMsg>() {
        @Override
        public ABCNoResponseMsg createFromParcel(Parcel source) {
            return new ABCNoResponseMsg(source);
        }

        @Override
        public ABCNoResponseMsg[] newArray(int size) {
            return new ABCNoResponseMsg[size];
        }
    };

    /**
     * Leaves channel id and conversation type null until the parent setters are called.
     */
    public ABCNoResponseMsg(){

    }

    protected ABCNoResponseMsg(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
