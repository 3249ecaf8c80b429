/*
 * Receives Huawei push callbacks and forwards them. A new token is bound through ABCPushReceiver
 * and also rebroadcast in the app via JkPushMessageReceiver, both tagged HW. A message payload is
 * first offered to ABCPushReceiver.recMessage and rebroadcast as a received message only when that
 * returns false; events are rebroadcast as clicks.
 */
package com.jk.imlib.receiver;

import android.content.Context;
import android.os.Bundle;

import com.norletia.im.push.receiver.ABCPushReceiver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.hms.support.api.push.PushReceiver;

import org.norletia.common.util.util.ALog;

public class ABCHuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "ABCHuaweiPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        ALog.dTag(TAG, "onToken: ", token);
        ABCPushReceiver.getInstance().bindToken(context, token, "HW");
        JkPushMessageReceiver.sendBroadcastToken(context, token, "HW");
    }
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is raw bytes decoded as UTF-8. Any exception is logged, and the
            // method always returns false.
            String content = new String(msg, "UTF-8");
            ALog.e(TAG, "onPushMsg", content);

            //华为的push 需要自己解析
            if (!ABCPushReceiver.getInstance().recMessage(context, content, "io.norletia.push.intent.MESSAGE_ARRIVED")) {
                // The one decoded string fills the msg, content and customContent extras alike,
                // because only that string is available here.
                JkPushMessageReceiver.sendBroadcast(context, JkPushMessageReceiver.MESSAGE_RECEIVER,content,content,content,"HW");
            }


        } catch (Exception e) {
            ALog.e(TAG, "onPushMsg failed", e);
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        String content = "";
        // The pushMsg extra is parsed as a JSON array and only its first element is kept; an empty
        // array or a null parse result leaves content empty, and the broadcast below is still
        // sent.
        JSONArray params = JSON.parseArray(extras.getString("pushMsg"));
        if(params != null && !params.isEmpty()){
            content = params.get(0).toString();
        }

        // Sent for whatever event arrives, not just clicks, always with the MESSAGE_CLICKED
        // action.
        JkPushMessageReceiver.sendBroadcast(context, JkPushMessageReceiver.MESSAGE_CLICKED,content,content,content,"HW");
    }

    @Override
    public void onPushState(Context context, boolean b) {
        ALog.e("push", "onPushState:" + b);
    }

}
