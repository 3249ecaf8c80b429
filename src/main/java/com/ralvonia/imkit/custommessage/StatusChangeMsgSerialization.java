/*
 * Turns a JSON payload into a StatusChangeMessage by reading its extra field, which is itself a
 * JSON string, and taking conversationStatus out of that. The reverse direction produces an empty
 * string.
 */
package com.ralvonia.imkit.custommessage;

import android.text.TextUtils;

import com.ralvonia.imkit.custommessage.usermessage.StatusChangeMessage;
import com.ralvonia.imlib.core.JKIMMsgSerialization;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：会话状态消息提醒
 */
public class StatusChangeMsgSerialization extends JKIMMsgSerialization<StatusChangeMessage> {

    @Override
    public StatusChangeMessage unConvertMessage(String s, Class<? extends JKIMMessageContent> aClass) {
        StatusChangeMessage model = new StatusChangeMessage();
        // On malformed JSON the exception is printed and the partly filled model is still
        // returned, not null.
        try {
            JSONObject object = new JSONObject(s);
            String extra = object.optString("extra");
            // An empty or missing extra skips the inner parse, so conversationStatus is never set.
            if (!TextUtils.isEmpty(extra)){
                JSONObject object2 = new JSONObject(extra);
                model.setConversationStatus(object2.optInt("conversationStatus"));
            }
            model.setExtra(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public String convertMessage(StatusChangeMessage statusChangeMessage) {
        return "";
    }
}
