/*
 * Declares a scale-answer card content with one extra string, an answer id, carried after the base
 * content's fields when parcelled. Unlike the newer scale-answer card, it has no scale id.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 量表答案卡片 (旧版)
 */
@JKIMMessageTag(actionName = "JK:SCALEANSWER")
@ActionName(actionName = "JK:SCALEANSWER")
public class JKIMScaleAnswerMessage extends JKIMMessageContent {

    public static final Creator<JKIMScaleAnswerMessage> CREATOR = new Creator<JKIMScaleAnswerMessage>() {
        @Override
        public JKIMScaleAnswerMessage createFromParcel(Parcel in) {
            return new JKIMScaleAnswerMessage(in);
        }

        @Override
        public JKIMScaleAnswerMessage[] newArray(int size) {
            return new JKIMScaleAnswerMessage[size];
        }
    };

    /**
     * May be null, since writeString and readString carry a null through the Parcel unchanged.
     */
    private String scaleAnswerId;

    public JKIMScaleAnswerMessage() {
    }

    /**
     * Mirrors writeToParcel: parent part first, then scaleAnswerId.
     */
    protected JKIMScaleAnswerMessage(Parcel in) {
        readParentParcelable(in);
        scaleAnswerId = in.readString();
    }

    public String getScaleAnswerId() {
        return scaleAnswerId;
    }

    public void setScaleAnswerId(String scaleAnswerId) {
        this.scaleAnswerId = scaleAnswerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(scaleAnswerId);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
