/*
 * A system-message content type built on ABCSystemMsgContent, carrying text content and an integer
 * type code through a Parcel. The raw int is stored as given. getType maps it to the Type enum,
 * falling back to NULL for unknown codes, while getSystemType returns the same int as a string. It
 * reports a zero timestamp and returns false from isCountUnRead and isCreateConversion.
 */
package com.jk.imlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.core.message.content.ABCSystemMsgContent;

public class SystemMessage extends ABCSystemMsgContent {
    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel in) {

            return new SystemMessage(in);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Type getType() {
        return Type.valueOf(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public boolean isCountUnRead() {
        return false;
    }

    @Override
    public boolean isCreateConversion() {
        return false;
    }

    /**
     * 系统消息的类型
     */
    public enum Type {
        NULL(0), UPLOAD_LOG(100000);
        private int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Scans the constants by value. 100000 gives UPLOAD_LOG, and any other code, including the
         * default 0, gives NULL.
         */
        public static Type valueOf(int value) {
            Type[] types = Type.values();
            for (Type type : types) {
                if (type.value == value) {
                    return type;
                }
            }
            return NULL;
        }
    }

    public SystemMessage() {
    }

    @Override
    public String getSystemType() {
        return String.valueOf(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.type);
    }

    /**
     * Reads content and then type, matching the order used in writeToParcel.
     */
    protected SystemMessage(Parcel in) {
        this.content = in.readString();
        this.type = in.readInt();
    }
}
