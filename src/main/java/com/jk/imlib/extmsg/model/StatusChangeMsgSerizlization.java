/*
 * Builds StatusChangeMessage instances from a JSON string, while convertMessage returns an empty
 * string for every input.
 */
package com.jk.imlib.extmsg.model;

import android.text.TextUtils;

import com.norletia.im.core.message.system.ABCSerializationMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusChangeMsgSerizlization extends ABCSerializationMsg<StatusChangeMessage> {

    /**
     * Reads the "extra" string, parses it as a nested JSON object and takes conversationStatus
     * from it. For example, {"extra":"{\"conversationStatus\":2}"} gives status 2. A JSONException
     * is caught and printed, and the message is still returned with whatever was set before the
     * failure, never null.
     */
    @Override
    public StatusChangeMessage unConvertMessage(String data, Class<StatusChangeMessage> cls) {
        StatusChangeMessage message = new StatusChangeMessage();
        try {
            JSONObject json = new JSONObject(data);
            String extra = json.optString("extra");
            if(!TextUtils.isEmpty(extra)){
                JSONObject extraJson = new JSONObject(extra);
                int conversationStatus = extraJson.optInt("conversationStatus");
                message.setConversationStatus(conversationStatus);
            }
            // The raw extra string is stored next to the parsed status, and it is stored even when
            // it is empty.
            message.setExtra(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public String convertMessage(StatusChangeMessage statusChangeMessage) {

        return "";
    }
}
