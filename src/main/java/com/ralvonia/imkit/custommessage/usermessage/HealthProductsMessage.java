/*
 * Tagged content for a health product promotion, with a title, a subtitle, an activity code and a
 * list of SimpleDrugListBean items. Its action name is a literal string, not a constant from
 * IMMessageTagName. obtain sets the four fields without any push data. The Parcel methods carry
 * the three strings and then the typed list.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.model.SimpleDrugListBean;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import java.util.ArrayList;

/**
 * 描述：健康商品
 */
@JKIMMessageTag(actionName = "JK:HEALTHPRODUCTS")
public class HealthProductsMessage extends JKIMMessageContent {

    public String title;//标题
    public String subTitle;//副标题
    public String activityCode;//活动码
    public ArrayList<SimpleDrugListBean> drugList;//商品列表

    public HealthProductsMessage() {
    }

    /**
     * The list stored is the same object passed in, so later changes made by the caller show up in
     * this message.
     */
    public static HealthProductsMessage obtain(String title,
                                               String subTitle,
                                               String activityCode,
                                               ArrayList<SimpleDrugListBean> drugList) {
        HealthProductsMessage bean = new HealthProductsMessage();
        bean.title = title;
        bean.subTitle = subTitle;
        bean.activityCode = activityCode;
        bean.drugList = drugList;
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.activityCode);
        // writeTypedList writes a marker for a null list, and createTypedArrayList reads that
        // marker back as null, so a null drugList survives the round trip. Each item is written
        // with SimpleDrugListBean's own writeToParcel.
        dest.writeTypedList(this.drugList);
    }

    protected HealthProductsMessage(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.activityCode = in.readString();
        this.drugList = in.createTypedArrayList(SimpleDrugListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
