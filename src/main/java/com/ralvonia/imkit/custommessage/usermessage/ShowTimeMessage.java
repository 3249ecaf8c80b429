/*
 * Timeline message for overdue orders, tagged "JK:SHOWTIME" with flag 1, that holds an action name
 * and a default text. obtain sets actionName to the same string the annotation uses and sets
 * defaultText to a fixed value. Serialization writes the parent part first, then the two strings,
 * and the Parcel constructor reads them back in that order.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 货单逾期时间轴消息
 *
 */
@JKIMMessageTag(actionName = "JK:SHOWTIME", flag = 1)
public class ShowTimeMessage extends JKIMMessageContent {

    public static final Parcelable.Creator<ShowTimeMessage> CREATOR = new Parcelable.Creator<ShowTimeMessage>() {
        @Override
        public ShowTimeMessage createFromParcel(Parcel in) {
            return new ShowTimeMessage(in);
        }

        @Override
        public ShowTimeMessage[] newArray(int size) {
            return new ShowTimeMessage[size];
        }
    };
    private String actionName;//消息类型
    private String defaultText;//默认文案

    public ShowTimeMessage() {
    }

    protected ShowTimeMessage(Parcel in) {
        // Reading the parent part first matches writeParentParcelable at the start of
        // writeToParcel. Reordering either side misaligns the two strings that follow.
        readParentParcelable(in);
        actionName = in.readString();
        defaultText = in.readString();
    }

    public static ShowTimeMessage obtain() {
        ShowTimeMessage showTimemsg = new ShowTimeMessage();

        showTimemsg.actionName = "JK:SHOWTIME";
        showTimemsg.defaultText = "defaultText";
        return showTimemsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(actionName);
        dest.writeString(defaultText);
    }
}
