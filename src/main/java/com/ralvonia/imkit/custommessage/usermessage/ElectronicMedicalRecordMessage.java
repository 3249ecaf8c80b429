/*
 * Tagged content for an electronic medical record card, holding an ask id, the patient name and a
 * content text. obtain fills all three and sets push data with a fixed bracketed label. The Parcel
 * methods carry only the three strings.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.IMMessageTagName;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：电子病历
 */
@JKIMMessageTag(actionName = IMMessageTagName.JK_MEDICALHISTORY)
public class ElectronicMedicalRecordMessage extends JKIMMessageContent {

    public String askId;
    /**
     * 患者姓名
     */
    public String name;
    /**
     * 内容
     */
    public String content;

    /**
     * Each field is assigned as given, null included. push is passed to setPushData along with the
     * label.
     */
    public static ElectronicMedicalRecordMessage obtain(String askId, String name,
                                                        String content, String push) {
        ElectronicMedicalRecordMessage bean = new ElectronicMedicalRecordMessage();
        bean.askId = askId;
        bean.name = name;
        bean.content = content;
        bean.setPushData(push, "[电子病历]");

        return bean;
    }

    /**
     * The order askId, name, content must match the Parcel constructor. Push data set by obtain is
     * not written here.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory that Parcel readers use to rebuild instances through the protected constructor.
     */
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
}
