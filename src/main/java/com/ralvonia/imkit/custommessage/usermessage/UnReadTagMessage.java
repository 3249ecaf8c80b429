/*
 * Marker message for an unread tag, tagged "JK:UNREADTAG", whose only own field is an action name.
 * obtain sets that field to the same string the annotation uses. In a Parcel the parent part comes
 * first, then actionName, and the protected constructor reads them in that order through CREATOR.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 未读标签的消息
 *
 */
@JKIMMessageTag(actionName = "JK:UNREADTAG")
public class UnReadTagMessage extends JKIMMessageContent {

    public static final Parcelable.Creator<UnReadTagMessage> CREATOR = new Parcelable.Creator<UnReadTagMessage>() {
        @Override
        public UnReadTagMessage createFromParcel(Parcel in) {
            return new UnReadTagMessage(in);
        }

        @Override
        public UnReadTagMessage[] newArray(int size) {
            return new UnReadTagMessage[size];
        }
    };
    private String actionName;//消息类型

    public UnReadTagMessage() {
    }

    protected UnReadTagMessage(Parcel in) {
        // The parent part must be read first to match the writeParentParcelable call at the start
        // of writeToParcel.
        readParentParcelable(in);
        actionName = in.readString();
    }

    public static UnReadTagMessage obtain() {
        UnReadTagMessage unReadTagMsg = new UnReadTagMessage();

        unReadTagMsg.actionName = "JK:UNREADTAG";
        return unReadTagMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(actionName);
    }
}
