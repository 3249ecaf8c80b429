/*
 * Message content for the JK_PATIENTHISTORY action, with the same three fields as
 * ElectronicMedicalRecordMessage: an ask id, a name and a content string. obtain fills them and
 * passes the push data and the literal "[健康与疾病信息]" to setPushData. writeToParcel and the Parcel
 * constructor copy the strings in one order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_PATIENTHISTORY)
public class MedicalRecordPatientMessage extends ABCMessageContent {

    public String askId;//询问的id 病历id
    public String name;//名字
    public String content;//内容

    /**
     * Copies the arguments as given, nulls included; it differs from
     * ElectronicMedicalRecordMessage.obtain only in the class tag and in setPushData's second
     * argument.
     */
    public static MedicalRecordPatientMessage obtain(String askId, String name, String content, String pushData) {
        MedicalRecordPatientMessage obtain = new MedicalRecordPatientMessage();
        obtain.askId = askId;
        obtain.name = name;
        obtain.content = content;
        obtain.setPushData(pushData, "[健康与疾病信息]");
        return obtain;
    }

    /**
     * Writes askId, name and content in that order, which is also the order the constructor reads.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
