/*
 * Message for a coupon given to a user, tagged "JK:USERCOUPON", with a header context, price,
 * reason title, expiry time and default text, all as strings. obtain fills the first four from its
 * arguments and sets defaultText to a fixed value. Getters and setters expose every field. Parcel
 * serialization covers only these five strings, which are written and read in one matching order.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 用户赠送优惠券
 *
 */
@JKIMMessageTag(actionName = "JK:USERCOUPON")
public class UserCouponMessage extends JKIMMessageContent {
    public static final Parcelable.Creator<UserCouponMessage> CREATOR = new Parcelable.Creator<UserCouponMessage>() {
        @Override
        public UserCouponMessage createFromParcel(Parcel in) {
            return new UserCouponMessage(in);
        }

        @Override
        public UserCouponMessage[] newArray(int size) {
            return new UserCouponMessage[size];
        }
    };
    private String context;//消息帽子
    private String defaultText;//默认文案
    private String price;//赠送价格
    private String title;//赠送理由
    private String time;//过期时间

    public UserCouponMessage() {
    }

    /**
     * Price and time are kept as plain strings without parsing or checks, so whatever format the
     * caller passes is stored unchanged.
     */
    public static UserCouponMessage obtain(String context, String price, String title,
                                           String time) {
        UserCouponMessage userCoupon = new UserCouponMessage();
        userCoupon.context = context;
        userCoupon.price = price;
        userCoupon.title = title;
        userCoupon.time = time;
        userCoupon.defaultText = "defaultText";
        return userCoupon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is context, price, title, time, defaultText, which differs from the
        // order the fields are declared in. The Parcel constructor must follow this write order,
        // not the field list.
        dest.writeString(context);
        dest.writeString(price);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(defaultText);
    }

    protected UserCouponMessage(Parcel in) {
        context = in.readString();
        price = in.readString();
        title = in.readString();
        time = in.readString();
        // defaultText is read last, mirroring its last place in writeToParcel.
        defaultText = in.readString();
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
