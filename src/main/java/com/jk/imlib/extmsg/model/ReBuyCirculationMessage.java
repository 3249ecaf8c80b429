/*
 * Message content for the JK_APPLYFLOW action, holding a list of IMDrug entries, an apply code and
 * an apply type. writeToParcel sends the typed list first and then the two strings, and the Parcel
 * constructor reads them back in that order. obtain takes only the push data from the caller and
 * fills every other field with fixed values.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.jk.imlib.bean.IMDrug;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_APPLYFLOW)
public class ReBuyCirculationMessage extends ABCMessageContent {

    public List<IMDrug> drugList;//流转卡片集合
    public String applyCode;//申请码
    public String applyType;//类型

    /**
     * The list goes first, so the constructor must call createTypedArrayList before reading the
     * strings; a null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.drugList);
        dest.writeString(this.applyCode);
        dest.writeString(this.applyType);
    }

    public ReBuyCirculationMessage() {
    }

    protected ReBuyCirculationMessage(Parcel in) {
        this.drugList = in.createTypedArrayList(IMDrug.CREATOR);
        this.applyCode = in.readString();
        this.applyType = in.readString();
    }

    public static final Parcelable.Creator<ReBuyCirculationMessage> CREATOR = new Parcelable.Creator<ReBuyCirculationMessage>() {
        @Override
        public ReBuyCirculationMessage createFromParcel(Parcel source) {
            return new ReBuyCirculationMessage(source);
        }

        @Override
        public ReBuyCirculationMessage[] newArray(int size) {
            return new ReBuyCirculationMessage[size];
        }
    };

    /**
     * Only pushData comes from the caller. The drug list always holds three IMDrug entries, each
     * built from two fixed strings, applyCode is a fixed literal, applyType is "1", and
     * setPushData gets the literal "[购药申请]".
     */
    public static ReBuyCirculationMessage obtain(String pushData) {
        ReBuyCirculationMessage reBuyCirculationMessageMessage = new ReBuyCirculationMessage();

        // A new ArrayList is built on each call, so two messages never share a list.
        List<IMDrug> list = new ArrayList<>();
        list.add(new IMDrug("续方流转北京测试皇太极水电费1", "12"));
        list.add(new IMDrug("续方流转药品名称2", "1"));
        list.add(new IMDrug("续方流转药品名称北京测试皇太极水电费3", "3"));

        reBuyCirculationMessageMessage.drugList = list;
        reBuyCirculationMessageMessage.applyCode = "测试";
        reBuyCirculationMessageMessage.applyType = "1";
        reBuyCirculationMessageMessage.setPushData(pushData, "[购药申请]");
        return reBuyCirculationMessageMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
