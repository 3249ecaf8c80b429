/*
 * Message content tagged with the inline action name "JK:HEALTHPRODUCTS", which is not taken from
 * IMMessageTagName. It carries a title, a subtitle, an activity code and a list of
 * SimpleDrugListBean items. obtain fills all four fields from its arguments. writeToParcel and the
 * Parcel constructor copy the three strings and then the list, in the same order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.jk.imlib.net.entity.SimpleDrugListBean;

import java.util.ArrayList;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = "JK:HEALTHPRODUCTS")
public class HealthProductsMessage extends ABCMessageContent {

    public String title; //名称
    public String subTitle; //副标题
    public String activityCode; //活动码
    public ArrayList<SimpleDrugListBean> drugList;

    public HealthProductsMessage() {
    }

    /**
     * Stores the caller's list reference itself, so changes the caller makes to that list show in
     * the message until it is parcelled.
     */
    public static HealthProductsMessage obtain(String title, String subTitle, String activityCode, ArrayList<SimpleDrugListBean> drugList) {
        HealthProductsMessage obtain = new HealthProductsMessage();
        obtain.title = title;
        obtain.subTitle = subTitle;
        obtain.activityCode = activityCode;
        obtain.drugList = drugList;
        return obtain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.activityCode);
        // writeTypedList writes the size and then each element, and writes a null marker for a
        // null list; createTypedArrayList returns null for that marker, so drugList can be null
        // after a round trip.
        dest.writeTypedList(this.drugList);
    }

    protected HealthProductsMessage(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.activityCode = in.readString();
        // Rebuilds each element with SimpleDrugListBean.CREATOR, and must stay after the three
        // strings because writeToParcel writes the list last.
        this.drugList = in.createTypedArrayList(SimpleDrugListBean.CREATOR);
    }

    public static final Parcelable.Creator<HealthProductsMessage> CREATOR = new Parcelable.Creator<HealthProductsMessage>() {
        @Override
        public HealthProductsMessage createFromParcel(Parcel source) {
            return new HealthProductsMessage(source);
        }

        @Override
        public HealthProductsMessage[] newArray(int size) {
            return new HealthProductsMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
