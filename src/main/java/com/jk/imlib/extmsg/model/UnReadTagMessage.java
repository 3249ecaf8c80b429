/*
 * Defines a marker message tagged "JK:UNREADTAG" whose only field is a fixed string set by obtain.
 * Parcelling writes the parent data first and then that string, and the Parcel constructor reads
 * them back in the same order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:UNREADTAG")
public class UnReadTagMessage extends ABCMessageContent {

    /**
     * Stays null on instances made with the public constructor, and only obtain fills it.
     */
    private String data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.data);
    }

    public UnReadTagMessage() {
    }

    protected UnReadTagMessage(Parcel in) {
        readParentParcelable(in);
        this.data = in.readString();
    }

    public static final Creator<UnReadTagMessage> CREATOR = new Creator<UnReadTagMessage>() {
        @Override
        public UnReadTagMessage createFromParcel(Parcel source) {
            return new UnReadTagMessage(source);
        }

        @Override
        public UnReadTagMessage[] newArray(int size) {
            return new UnReadTagMessage[size];
        }
    };
    /**
     * Each call returns a new instance with the same payload, which is the tag string itself.
     */
    public static UnReadTagMessage obtain(){
        UnReadTagMessage unReadTagMessage = new UnReadTagMessage();
        unReadTagMessage.data = "JK:UNREADTAG";
        return unReadTagMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
