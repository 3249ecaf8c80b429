/*
 * Subclasses HealthProductsMessage with no fields of its own, only a Parcel creator that rebuilds
 * this subclass. The whole parcel layout belongs to the parent.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.HealthProductsMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the HealthProductsMessage content ("JK:HEALTHPRODUCTS"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:HEALTHPRODUCTS")
public class JKIMHealthProductsMessage extends HealthProductsMessage {
    public static final Creator<JKIMHealthProductsMessage> CREATOR = new Creator<JKIMHealthProductsMessage>() {
        @Override
        public JKIMHealthProductsMessage createFromParcel(Parcel in) {
            return new JKIMHealthProductsMessage(in);
        }

        @Override
        public JKIMHealthProductsMessage[] newArray(int size) {
            return new JKIMHealthProductsMessage[size];
        }
    };

    public JKIMHealthProductsMessage() {
    }

    /**
     * Hands all reading to the parent, so any field added here would also need a matching
     * writeToParcel override.
     */
    protected JKIMHealthProductsMessage(Parcel in) {
        super(in);
    }
}
