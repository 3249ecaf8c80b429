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

    public JKIMAskCouponMessage() {
    }

    protected JKIMAskCouponMessage(Parcel in) {
        super(in);
    }
}
