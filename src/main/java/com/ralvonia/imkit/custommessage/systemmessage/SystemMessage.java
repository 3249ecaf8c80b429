/*
 * System message content carrying an int type code and a text body. It is written to and read from
 * a Parcel in the same order, content then type. getType maps the code to the Type enum and turns
 * unknown codes into NULL, while getSystemType exposes the raw code as a decimal string.
 */
package com.ralvonia.imkit.custommessage.systemmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.core.message.content.JKIMSystemMsgContent;

/**
 * 系统消息
 */
public class SystemMessage extends JKIMSystemMsgContent {

    private int type;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The code is converted on each call. A stored 100000 returns UPLOAD_LOG, while 5 matches no
     * constant and returns NULL.
     */
    public Type getType() {
        return Type.valueOf(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getSystemType() {
        return String.valueOf(type);
    }

    @Override
    public long getTimestamp() {
        // Always reports a timestamp of 0, and returns false for conversation creation and for
        // unread counting.
        return 0;
    }

    @Override
    public boolean isCreateConversion() {
        return false;
    }

    @Override
    public boolean isCountUnRead() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, content first and then type.
        dest.writeString(this.content);
        dest.writeInt(this.type);
    }

    public SystemMessage() {
    }

    protected SystemMessage(Parcel in) {
        this.content = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    public enum Type {
        NULL(0),
        UPLOAD_LOG(100000);

        private int value;

        Type(int val) {
            value = val;
        }

        /**
         * Scans the constants one by one. This method overloads the enum's built-in
         * valueOf(String) rather than replacing it.
         */
        public static Type valueOf(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NULL;
        }
    }
}
