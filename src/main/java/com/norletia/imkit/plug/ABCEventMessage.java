/*
 * Message content carrying one string, annotated with the ABC:Event tag and passed between
 * components as a Parcelable.
 */
package com.norletia.imkit.plug;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "ABC:Event", flag = 0)
public class ABCEventMessage extends ABCMessageContent {

    private String content;



    public String getContent() {
        return content;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written before the content string; the Parcel constructor reads them
        // in this same order, so the two must change together.
        writeParentParcelable(dest);
        dest.writeString(this.content);
    }

    protected ABCEventMessage(Parcel in) {
        this.readParentParcelable(in);
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ABCEventMessage> CREATOR = new Parcelable.Creator<ABCEventMessage>() {
        @Override
        public ABCEventMessage createFromParcel(Parcel source) {
            return new ABCEventMessage(source);
        }

        @Override
        public ABCEventMessage[] newArray(int size) {
            return new ABCEventMessage[size];
        }
    };
}
