/*
 * Message content for the JK_MEDICALHISTORY action, holding an ask id, a name and a content
 * string. Callers build it through obtain, which also passes the push data and the literal
 * "[电子病历]" to the parent's setPushData. The three strings then travel through writeToParcel and
 * the Parcel constructor, which must keep the same field order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_MEDICALHISTORY)
public class ElectronicMedicalRecordMessage extends ABCMessageContent {

    public String askId;//询问的id
    public String name;//名字
    public String content;//内容

    /**
     * Sets the three fields straight from the arguments without checks, so nulls stay null;
     * setPushData always gets the literal "[电子病历]" as its second argument, whatever the content.
     */
    public static ElectronicMedicalRecordMessage obtain(String askId, String name, String content, String pushData) {
        ElectronicMedicalRecordMessage obtain = new ElectronicMedicalRecordMessage();
        obtain.askId = askId;
        obtain.name = name;
        obtain.content = content;
        obtain.setPushData(pushData, "[电子病历]");
        return obtain;
    }

    /**
     * Writes askId, name and content in that order, and the Parcel constructor reads them in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.askId);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }

    public ElectronicMedicalRecordMessage() {
    }

    protected ElectronicMedicalRecordMessage(Parcel in) {
        this.askId = in.readString();
        this.name = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ElectronicMedicalRecordMessage> CREATOR = new Parcelable.Creator<ElectronicMedicalRecordMessage>() {
        @Override
        public ElectronicMedicalRecordMessage createFromParcel(Parcel source) {
            return new ElectronicMedicalRecordMessage(source);
        }

        @Override
        public ElectronicMedicalRecordMessage[] newArray(int size) {
            return new ElectronicMedicalRecordMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
