/*
 * Declares a scale card content holding a scale id and an answer id, parcelled after the base
 * content's fields. It uses the push body as its search text.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 量表卡片 (新版, 带量表 id 与答卷 id)
 */
@JKIMMessageTag(actionName = "JK:SCALENEW")
@ActionName(actionName = "JK:SCALENEW")
public class JKIMScaleNewMessage extends JKIMMessageContent {

    /**
     * Public static CREATOR that Android's Parcel machinery needs to rebuild this exact type.
     */
    public static final Creator<JKIMScaleNewMessage> CREATOR = new Creator<JKIMScaleNewMessage>() {
        @Override
        public JKIMScaleNewMessage createFromParcel(Parcel in) {
            return new JKIMScaleNewMessage(in);
        }

        @Override
        public JKIMScaleNewMessage[] newArray(int size) {
            return new JKIMScaleNewMessage[size];
        }
    };

    private String scaleId;
    private String scaleAnswerId;

    public JKIMScaleNewMessage() {
    }

    /**
     * The two ids are read in the order writeToParcel writes them. Both are strings, so a mismatch
     * would swap them without any error.
     */
    protected JKIMScaleNewMessage(Parcel in) {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(scaleId);
        dest.writeString(scaleAnswerId);
    }

    /**
     * Returns 0 because nothing special, such as a file descriptor, is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Search matches the push text, not the ids carried by the card.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
