package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.UserCouponMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the UserCouponMessage content ("JK:USERCOUPON"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:USERCOUPON")
public class JKIMAskCouponMessage extends UserCouponMessage {
    public static final Creator<JKIMAskCouponMessage> CREATOR = new Creator<JKIMAskCouponMessage>() {
        @Override
        public JKIMAskCouponMessage createFromParcel(Parcel in) {
            return new JKIMAskCouponMessage(in);
        }

        @Override
        public JKIMAskCouponMessage[] newArray(int size) {
            return new JKIMAskCouponMessage[size];
        }
    };

    /** The day the coupon becomes valid; its expiry goes in time. */
    private String couponStartTime;

    public JKIMAskCouponMessage() {
    }

    protected JKIMAskCouponMessage(Parcel in) {
        super(in);
        couponStartTime = in.readString();
    }

    /**
     * The coupon a doctor gives in the chat: its number as the header, its value as the price, its
     * name as the title and its end as the expiry time.
     */
    public static JKIMAskCouponMessage obtain(String couponSn, String couponValue, String couponName,
                                              String couponStartTime, String couponEndTime) {
        JKIMAskCouponMessage message = new JKIMAskCouponMessage();
        message.setContext(couponSn);
        message.setPrice(couponValue);
        message.setTitle(couponName);
        message.setTime(couponEndTime);
        message.setDefaultText("defaultText");
        message.couponStartTime = couponStartTime;
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(couponStartTime);
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    @Override public String getSearchableWord() {
        return getTitle();
    }
}
