/*
 * Tagged content for a patient's health and illness information, holding an ask id, a name and a
 * content text. obtain fills them and sets push data with a fixed label. The Parcel methods carry
 * just the three strings.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.IMMessageTagName;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：健康与疾病信息
 */
@JKIMMessageTag(actionName = IMMessageTagName.JK_PATIENTHISTORY)
public class MedicalRecordPatientMessage extends JKIMMessageContent {

    public String askId;
    /**
     * 姓名
     */
    public String name;
    /**
     * 内容
     */
    public String content;

    /**
     * Stores each argument as given, null included, and hands push to setPushData.
     */
    public static MedicalRecordPatientMessage obtain(String askId, String name,
                                                     String content, String push) {
        MedicalRecordPatientMessage bean = new MedicalRecordPatientMessage();
        bean.askId = askId;
        bean.name = name;
        bean.content = content;
        bean.setPushData(push, "[健康与疾病信息]");

        return bean;
    }

    /**
     * The order is askId, name, content, the same order the Parcel constructor reads back, and
     * push data is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.askId);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }

    public MedicalRecordPatientMessage() {
    }

    protected MedicalRecordPatientMessage(Parcel in) {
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
    public static final Parcelable.Creator<MedicalRecordPatientMessage> CREATOR = new Parcelable.Creator<MedicalRecordPatientMessage>() {
        @Override
        public MedicalRecordPatientMessage createFromParcel(Parcel source) {
            return new MedicalRecordPatientMessage(source);
        }

        @Override
        public MedicalRecordPatientMessage[] newArray(int size) {
            return new MedicalRecordPatientMessage[size];
        }
    };
}
