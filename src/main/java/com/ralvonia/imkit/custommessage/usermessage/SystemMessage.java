/*
 * System notice message, tagged "JK:SYSTEM", with content, a sub type, an ask id and a click type
 * that decides where a tap leads. CLICK_TYPE_PATIENTINFO and CLICK_TYPE_MECICALRECORD are the two
 * named click types. obtain sets only content, and the other fields come through setters. All four
 * fields cross a Parcel in the order content, subType, askId, clickType, and the Parcel
 * constructor reads them in that same order.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * @Description:    系统消息
 */
@JKIMMessageTag(actionName = "JK:SYSTEM")
public class SystemMessage extends JKIMMessageContent implements Parcelable {

    /**
     * 点击跳转患者个人信息
     */
    public static final int CLICK_TYPE_PATIENTINFO = 1000;
    /**
     * 点击跳转病历
     */
    public static final int CLICK_TYPE_MECICALRECORD = 1005;

    private String content;
    private String subType;
    private String askId;
    /**
     * Defaults to 0, which matches neither named click type (1000 or 1005). A message from obtain
     * therefore has no named tap target unless setClickType is called.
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

    public void setSubType(String subType) {
        this.subType = subType;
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

    public SystemMessage() {

    }

    protected SystemMessage(Parcel in) {
        content = in.readString();
        subType = in.readString();
        askId = in.readString();
        // clickType is the only int and comes last. Reading it earlier would consume bytes that
        // belong to the strings.
        clickType = in.readInt();
    }

    public static SystemMessage obtain(String content) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.content = content;
        return systemMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(subType);
        dest.writeString(askId);
        dest.writeInt(clickType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
