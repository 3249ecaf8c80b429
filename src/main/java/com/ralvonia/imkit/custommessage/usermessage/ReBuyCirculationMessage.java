/*
 * Carries the notice pushed before a medicine purchase in the renewed-prescription flow, tagged
 * "JK:APPLYFLOW", with a drug list, an apply code and an apply type. obtain builds an instance
 * with these fields filled and the push data set. CREATOR and the Parcel constructor rebuild it
 * from a Parcel. The list travels first as a typed list, then the two strings, and both directions
 * must keep that order.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.model.IMDrug;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 续方流转购药为患者购药前推送消息
 */
@JKIMMessageTag(actionName = "JK:APPLYFLOW")
public class ReBuyCirculationMessage extends JKIMMessageContent implements Parcelable {

    public static final Creator<ReBuyCirculationMessage> CREATOR = new Creator<ReBuyCirculationMessage>() {
        @Override
        public ReBuyCirculationMessage createFromParcel(Parcel in) {
            return new ReBuyCirculationMessage(in);
        }

        @Override
        public ReBuyCirculationMessage[] newArray(int size) {
            return new ReBuyCirculationMessage[size];
        }
    };

    public List<IMDrug> drugList;//药品列表
    public String applyCode;//申请编号
    public String applyType;//申请类型 1：续方流转 2：复诊购药

    public ReBuyCirculationMessage() {
    }

    protected ReBuyCirculationMessage(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and builds each element with
        // IMDrug.CREATOR. A null list written there comes back as null.
        drugList = in.createTypedArrayList(IMDrug.CREATOR);
        applyCode = in.readString();
        applyType = in.readString();
    }

    public static ReBuyCirculationMessage obtain(String pushData) {
        ReBuyCirculationMessage message = new ReBuyCirculationMessage();

        List<IMDrug> IMDrugList = new ArrayList<>();
        IMDrugList.add(new IMDrug("续方流转北京测试皇太极水电费1", "12"));
        IMDrugList.add(new IMDrug("续方流转药品名称2", "1"));
        IMDrugList.add(new IMDrug("续方流转药品名称北京测试皇太极水电费3", "3"));

        message.drugList = IMDrugList;
        message.applyCode = "测试";
        message.applyType = "1";
        // The push summary is the fixed label "[购药申请]".
        message.setPushData(pushData, "[购药申请]");
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(drugList);
        dest.writeString(applyCode);
        dest.writeString(applyType);
    }
}
