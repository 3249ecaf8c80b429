/*
 * Message content for the inline action name "JK:APPLY", holding six strings: title, diagnosis,
 * apply description, prescription id, apply code and apply type. writeToParcel and the Parcel
 * constructor copy them in declaration order. obtain takes only the push data from the caller and
 * sets fixed values.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = "JK:APPLY")
public class ReBuyMessage extends ABCMessageContent {

    public String title;//标题
    public String diagnosis;//诊断
    public String applyDesc; //申请描述
    public String prescriptionId;// 处方复诊单Id
    public String applyCode;//申请码
    public String applyType; //类型  0:续方手动 1:申请自动

    /**
     * Writes the six strings in declaration order, and the constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.diagnosis);
        dest.writeString(this.applyDesc);
        dest.writeString(this.prescriptionId);
        dest.writeString(this.applyCode);
        dest.writeString(this.applyType);
    }

    public ReBuyMessage() {
    }

    protected ReBuyMessage(Parcel in) {
        this.title = in.readString();
        this.diagnosis = in.readString();
        this.applyDesc = in.readString();
        this.prescriptionId = in.readString();
        this.applyCode = in.readString();
        this.applyType = in.readString();
    }

    public static final Parcelable.Creator<ReBuyMessage> CREATOR = new Parcelable.Creator<ReBuyMessage>() {
        @Override
        public ReBuyMessage createFromParcel(Parcel source) {
            return new ReBuyMessage(source);
        }

        @Override
        public ReBuyMessage[] newArray(int size) {
            return new ReBuyMessage[size];
        }
    };

    /**
     * Only pushData comes from the caller: title, diagnosis and applyCode get fixed literals,
     * applyType is "0", and applyDesc and prescriptionId stay null, which a Parcel round trip
     * keeps as null.
     */
    public static ReBuyMessage obtain(String pushData) {
        ReBuyMessage obtain = new ReBuyMessage();
        obtain.title = "续方申请";
        obtain.diagnosis = "测试续方申请";
        obtain.applyCode = "续方申请";
        obtain.applyType = "0";
        obtain.setPushData(pushData, "[续方申请]");
        return obtain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
