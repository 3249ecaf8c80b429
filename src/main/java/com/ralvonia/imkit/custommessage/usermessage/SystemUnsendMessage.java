/*
 * System message tagged "JK:UNSENDSYSTEM" that holds content, an int type and an extra expand
 * string. The two obtain overloads build it from content and type, and the one-argument form uses
 * type 1. expand is set only through its setter. writeToParcel writes content, type and expand in
 * that order, and the Parcel constructor reads them the same way.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

@JKIMMessageTag(actionName = "JK:UNSENDSYSTEM")
public class SystemUnsendMessage extends JKIMMessageContent implements Parcelable {
    private String content;
    private int type;
    private String expand;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public static SystemUnsendMessage obtain(String content) {
        // Delegates with type 1, so obtain("x") gives the same fields as obtain("x", 1).
        return obtain(content, 1);
    }

    public static SystemUnsendMessage obtain(String content, int type) {
        SystemUnsendMessage systemMessage = new SystemUnsendMessage();

        systemMessage.content = content;
        systemMessage.type = type;
        return systemMessage;
    }

    public static final Creator<SystemUnsendMessage> CREATOR = new Creator<SystemUnsendMessage>() {
        @Override
        public SystemUnsendMessage createFromParcel(Parcel in) {
            return new SystemUnsendMessage(in);
        }

        @Override
        public SystemUnsendMessage[] newArray(int size) {
            return new SystemUnsendMessage[size];
        }
    };

    public SystemUnsendMessage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(expand);
    }

    /**
     * The order must match writeToParcel: string, int, string. A message never given expand
     * carries null, which writeString and readString carry across unchanged.
     */
    protected SystemUnsendMessage(Parcel in) {
        content = in.readString();
        type = in.readInt();
        expand = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
