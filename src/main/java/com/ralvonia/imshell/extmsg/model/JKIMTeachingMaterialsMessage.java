/*
 * Subclasses IMTeachingMaterialsMessage without new fields. It adds a CREATOR that rebuilds this
 * subclass and takes its search text from the push body.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.IMTeachingMaterialsMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the IMTeachingMaterialsMessage content ("JK:TEACHINGMATERIALS"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:TEACHINGMATERIALS")
public class JKIMTeachingMaterialsMessage extends IMTeachingMaterialsMessage {
    public static final Creator<JKIMTeachingMaterialsMessage> CREATOR = new Creator<JKIMTeachingMaterialsMessage>() {
        @Override
        public JKIMTeachingMaterialsMessage createFromParcel(Parcel in) {
            return new JKIMTeachingMaterialsMessage(in);
        }

        @Override
        public JKIMTeachingMaterialsMessage[] newArray(int size) {
            return new JKIMTeachingMaterialsMessage[size];
        }
    };

    public JKIMTeachingMaterialsMessage() {
    }

    /**
     * The parent reads every field, and nothing extra is written, so the two sides stay aligned.
     */
    protected JKIMTeachingMaterialsMessage(Parcel in) {
        super(in);
    }

    /**
     * Search matches the push text instead of the material's own fields.
     */
    @Override public String getSearchableWord() {
        return getPushBody();
    }
}
