/*
 * Defines a coupon transfer message tagged "JK:USERCOUPON" with five strings: context, price,
 * title, expiry time and a default text. obtain fills the four given values and puts fixed text
 * into the default text, push content and push title. Unlike the messages here that call
 * writeParentParcelable, this one parcels its push content and push title itself through the
 * parent's getters and setters.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 卡劵转移 eg.优惠券
 */
@ABCMessageTag(actionName = "JK:USERCOUPON")
public class UserCouponMessage extends ABCMessageContent {

    /**
     * obtain takes this as its first argument, and the getter and setter pair is the only other
     * way it is read or set.
     */
    private String context;
    //价格
    private String price;
    //优惠券名称
    private String title;
    //截止时间
    private String time;
    //默认值
    private String defaultText;



    /**
     * The caller supplies no push text, so the fixed "pushContent" and "pushTitle" strings are set
     * on every call, and defaultText is always "defaultText".
     */
    public static UserCouponMessage obtain(String context, String price, String title, String time){
        UserCouponMessage message = new UserCouponMessage();
        message.setContext(context);
        message.setPrice(price);
        message.setTitle(title);
        message.setTime(time);
        message.setDefaultText("defaultText");
        //推送
        message.setPushContent("pushContent");
        message.setPushTitle("pushTitle");
        return message;
    }

    /**
     * Five strings in declaration order, then push content and push title; the Parcel constructor
     * reads the same seven in the same order, so any added field has to go into both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.defaultText);
        dest.writeString(getPushContent());
        dest.writeString(getPushTitle());
    }

    public UserCouponMessage() {
    }

    /**
     * Push values are restored through the parent's setters, not through fields of this class.
     */
    protected UserCouponMessage(Parcel in) {
        this.context = in.readString();
        this.price = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.defaultText = in.readString();
        setPushContent(in.readString());
        setPushTitle(in.readString());
    }

    public static final Parcelable.Creator<UserCouponMessage> CREATOR = new Parcelable.Creator<UserCouponMessage>() {
        @Override
        public UserCouponMessage createFromParcel(Parcel source) {
            return new UserCouponMessage(source);
        }

        @Override
        public UserCouponMessage[] newArray(int size) {
            return new UserCouponMessage[size];
        }
    };

    /**
     * These accessors do no validation, so null is accepted and travels through the parcel as
     * null.
     */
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
