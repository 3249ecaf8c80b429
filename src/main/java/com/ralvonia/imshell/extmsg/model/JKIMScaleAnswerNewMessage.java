/*
 * Declares a scale-answer card content carrying both a scale id and an answer id. Both are
 * parcelled after the base content's fields, in that fixed order.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 量表答案卡片 (新版)
 */
@JKIMMessageTag(actionName = "JK:SCALEANSWERNEW")
@ActionName(actionName = "JK:SCALEANSWERNEW")
public class JKIMScaleAnswerNewMessage extends JKIMMessageContent {

    /**
     * Required by Android to recreate this type, and it hands the work to the protected Parcel
     * constructor.
     */
    public static final Creator<JKIMScaleAnswerNewMessage> CREATOR = new Creator<JKIMScaleAnswerNewMessage>() {
        @Override
        public JKIMScaleAnswerNewMessage createFromParcel(Parcel in) {
            return new JKIMScaleAnswerNewMessage(in);
        }

        @Override
        public JKIMScaleAnswerNewMessage[] newArray(int size) {
            return new JKIMScaleAnswerNewMessage[size];
        }
    };

    private String scaleId;
    private String scaleAnswerId;

    public JKIMScaleAnswerNewMessage() {
    }

    /**
     * Reads scaleId before scaleAnswerId because writeToParcel writes them in that order. Both are
     * strings, so changing the order on one side would not fail but would silently exchange the
     * two ids.
     */
    protected JKIMScaleAnswerNewMessage(Parcel in) {
        readParentParcelable(in);
        scaleId = in.readString();
        scaleAnswerId = in.readString();
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }
    public String getScaleAnswerId() {
        return scaleAnswerId;
    }

    public void setScaleAnswerId(String scaleAnswerId) {
        this.scaleAnswerId = scaleAnswerId;
    }

    /**
     * The field order here is the contract the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(scaleId);
        dest.writeString(scaleAnswerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
