/*
 * Declares a scale card content that carries only an answer id after the base content's fields.
 * The newer scale card also carries a scale id.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 量表卡片 (旧版, 只带答卷 id)
 */
@JKIMMessageTag(actionName = "JK:SCALE")
@ActionName(actionName = "JK:SCALE")
public class JKIMScaleMessage extends JKIMMessageContent {

    public static final Creator<JKIMScaleMessage> CREATOR = new Creator<JKIMScaleMessage>() {
        @Override
        public JKIMScaleMessage createFromParcel(Parcel in) {
            return new JKIMScaleMessage(in);
        }

        @Override
        public JKIMScaleMessage[] newArray(int size) {
            return new JKIMScaleMessage[size];
        }
    };

    private String scaleAnswerId;

    public JKIMScaleMessage() {
    }

    /**
     * Reads the parent part first and then scaleAnswerId, matching writeToParcel step for step.
     */
    protected JKIMScaleMessage(Parcel in) {
        readParentParcelable(in);
        scaleAnswerId = in.readString();
    }

    public String getScaleAnswerId() {
        return scaleAnswerId;
    }

    public void setScaleAnswerId(String scaleAnswerId) {
        this.scaleAnswerId = scaleAnswerId;
    }

    /**
     * Writes no scale id, so this type and the newer one have different parcel layouts and cannot
     * be swapped for each other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(scaleAnswerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
