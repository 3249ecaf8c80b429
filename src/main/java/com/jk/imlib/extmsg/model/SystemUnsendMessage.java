/*
 * Message content tagged JK:UNSENDSYSTEM that holds text, a numeric type and an optional expand
 * string. The obtain factories set content and type but leave expand null. Parcel support writes
 * and reads content, type and expand in that order, and the two methods must stay in step.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 只在本地插入、不发出的系统提示 (如发送失败的说明); type 1 为文字提示
 */
@ABCMessageTag(actionName = "JK:UNSENDSYSTEM")
public class SystemUnsendMessage extends ABCMessageContent implements Parcelable {
    private String content;
    /**
     * Stays 0 after the no-argument constructor. Both obtain factories set it explicitly.
     */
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

    /**
     * The single-argument form always uses type 1.
     */
    public static SystemUnsendMessage obtain(String content) {
        return obtain(content, 1);
    }

    /**
     * expand is left null here. Set it afterwards with setExpand when needed.
     */
    public static SystemUnsendMessage obtain(String content, int type) {
        SystemUnsendMessage systemMessage = new SystemUnsendMessage();
        systemMessage.content = content;
        systemMessage.type = type;
        return systemMessage;
    }

    public SystemUnsendMessage() {
    }

    protected SystemUnsendMessage(Parcel in) {
        content = in.readString();
        type = in.readInt();
        expand = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(expand);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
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
}
