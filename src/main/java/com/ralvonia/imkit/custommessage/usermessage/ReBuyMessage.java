/*
 * Describes a prescription-renewal application card, tagged "JK:APPLY", with a title, diagnosis,
 * description, prescription id, apply code and apply type. obtain fills the title, diagnosis, code
 * and type with fixed values and sets the push summary "[续方申请]". It leaves the description and
 * prescription id null. The six strings cross a Parcel in declaration order, so writeToParcel and
 * the Parcel constructor must stay aligned.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 申请续方卡片
 *
 */
@JKIMMessageTag(actionName = "JK:APPLY")
public class ReBuyMessage extends JKIMMessageContent implements Parcelable {

    public static final Creator<ReBuyMessage> CREATOR = new Creator<ReBuyMessage>() {
        @Override
        public ReBuyMessage createFromParcel(Parcel in) {
            return new ReBuyMessage(in);
        }

        @Override
        public ReBuyMessage[] newArray(int size) {
            return new ReBuyMessage[size];
        }
    };

    public String title;
    public String diagnosis;
    public String applyDesc;
    public String prescriptionId;
    public String applyCode;//申请编号
    public String applyType;//申请类型 1：续方流转 2：复诊购药

    public ReBuyMessage() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. A null written by
     * writeString comes back as null.
     */
    protected ReBuyMessage(Parcel in) {
        title = in.readString();
        diagnosis = in.readString();
        applyDesc = in.readString();
        prescriptionId = in.readString();
        applyCode = in.readString();
        applyType = in.readString();
    }

    public static ReBuyMessage obtain(String pushData) {
        ReBuyMessage message = new ReBuyMessage();
        message.title = "续方申请";
        message.diagnosis = "测试续方申请";
        message.applyCode = "续方申请";
        message.applyType = "0";
        message.setPushData(pushData, "[续方申请]");
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(diagnosis);
        dest.writeString(applyDesc);
        dest.writeString(prescriptionId);
        dest.writeString(applyCode);
        dest.writeString(applyType);
    }
}
