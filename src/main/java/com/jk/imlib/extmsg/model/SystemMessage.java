/*
 * Defines a system prompt message tagged "JK:SYSTEM" that holds text, a sub type, an ask id and an
 * int click type. The CLICK_TYPE constants are values to compare against clickType. obtain sets
 * only the text, leaving clickType at 0 and the other strings null until their setters run.
 * Parcelling covers these four fields only, in the same order on write and on read.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:SYSTEM")
public class SystemMessage extends ABCMessageContent implements Parcelable {

    //患者档案界面
    public static final int CLICK_TYPE_PATIENTINFO = 1000;
    /**
     * Like CLICK_TYPE_PATIENTINFO above, this is a value to compare with getClickType.
     */
    public static final int CLICK_TYPE_MECICALRECORD = 1005;


    //系统提示 以及 点击事件类型
    private String content;
    private String subType;
    private String askId;
    /**
     * This is a primitive, so it is 0 when unset, which matches neither click-type constant.
     */
    private int clickType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subtype) {
        this.subType = subtype;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    /**
     * Writes content, subType, askId and clickType in that order, and the Parcel constructor reads
     * the same sequence, so a new field must take the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.subType);
        dest.writeString(this.askId);
        dest.writeInt(this.clickType);
    }

    public SystemMessage() {
    }

    protected SystemMessage(Parcel in) {
        this.content = in.readString();
        this.subType = in.readString();
        this.askId = in.readString();
        this.clickType = in.readInt();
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

    /**
     * Only content is set, so a caller that wants a click action must call setClickType
     * afterwards.
     */
    public static SystemMessage obtain(String content) {
        SystemMessage message = new SystemMessage();
        message.setContent(content);
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
