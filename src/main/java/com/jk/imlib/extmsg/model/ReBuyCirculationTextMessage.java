/*
 * Message content for the JK_APPLYFLOWTEXTMSG action that wraps one content string. obtain lets
 * the caller pick both arguments of setPushData. getSearchableWord and toString both expose
 * content. Only content crosses a Parcel, through writeToParcel and the protected constructor.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_APPLYFLOWTEXTMSG)
public class ReBuyCirculationTextMessage extends ABCMessageContent implements Parcelable {

    public String content;//流转申请消息

    public ReBuyCirculationTextMessage() {
    }

    /**
     * Unlike the other obtain methods here, the caller also supplies setPushData's second
     * argument; setPushData runs before content is assigned.
     */
    public static ReBuyCirculationTextMessage obtain(String content, String pushData, String pushContent) {
        ReBuyCirculationTextMessage obtain = new ReBuyCirculationTextMessage();
        obtain.setPushData(pushData, pushContent);
        obtain.content = content;
        return obtain;
    }

    /**
     * Returns content as it is, so a message with null content gives null here.
     */
    @Override
    public String getSearchableWord() {
        return content;
    }

    /**
     * Labels the value text= even though the field is content; for example, content "abc" prints
     * as ReBuyCirculationTextMessage{text='abc'}.
     */
    @Override
    public String toString() {
        return "ReBuyCirculationTextMessage{" +
                "text='" + content + '\'' +
                '}';
    }

    /**
     * Writes one string and nothing from the parent, which matches the single read in the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    protected ReBuyCirculationTextMessage(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ReBuyCirculationTextMessage> CREATOR = new Parcelable.Creator<ReBuyCirculationTextMessage>() {
        @Override
        public ReBuyCirculationTextMessage createFromParcel(Parcel source) {
            return new ReBuyCirculationTextMessage(source);
        }

        @Override
        public ReBuyCirculationTextMessage[] newArray(int size) {
            return new ReBuyCirculationTextMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
