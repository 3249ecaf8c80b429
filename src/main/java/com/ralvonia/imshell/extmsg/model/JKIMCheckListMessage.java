/*
 * Declares a check-list card content with one extra field, a check code, which follows the base
 * message content through the Parcel. Its search text comes from the push body.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 复诊检查单卡片
 */
@JKIMMessageTag(actionName = "JK:CHECKLIST")
@ActionName(actionName = "JK:CHECKLIST")
public class JKIMCheckListMessage extends JKIMMessageContent {

    public static final Creator<JKIMCheckListMessage> CREATOR = new Creator<JKIMCheckListMessage>() {
        @Override
        public JKIMCheckListMessage createFromParcel(Parcel in) {
            return new JKIMCheckListMessage(in);
        }

        @Override
        public JKIMCheckListMessage[] newArray(int size) {
            return new JKIMCheckListMessage[size];
        }
    };

    private String checkCode;

    public JKIMCheckListMessage() {
    }

    /**
     * Reads the parent's part before checkCode, the same order in which writeToParcel writes them.
     */
    protected JKIMCheckListMessage(Parcel in) {
        readParentParcelable(in);
        checkCode = in.readString();
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(checkCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A card is found by its push text, not by its check code, because this returns whatever
     * getPushBody gives.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
