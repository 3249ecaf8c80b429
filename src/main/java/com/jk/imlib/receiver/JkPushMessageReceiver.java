/*
 * Defines an abstract in-app broadcast receiver for push events plus static helpers that send
 * them. Senders build intents with one of three actions, fill push_msg, push_content, push_type
 * and push_customContent, or PUSH_TOKEN and DEVICE_TYPE for tokens, and limit them to the app's
 * own package. onReceive matches the action and unpacks the same extras into bindToken or the
 * arrived and clicked callbacks that subclasses implement.
 */
package com.jk.imlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.push.receiver.PushType;

public abstract class JkPushMessageReceiver extends BroadcastReceiver {

    /**
     * These action strings must match between the static senders and onReceive; a receiver gets
     * these broadcasts only if it is registered for these actions.
     */
    public static final String MESSAGE_RECEIVER = "cn.ralvonia.push.intent.MESSAGE_RECEIVER";
    public static final String MESSAGE_CLICKED = "cn.ralvonia.push.intent.MESSAGE_CLICKED";
    public static final String PUSH_TOKEN = "cn.ralvonia.push.intent.PUSH_TOKEN";

    public abstract void bindToken(String token, String deviceType);


    /**
     * 收到到推送消息
     */
    public abstract boolean onNotificationMessageArrived(Context context, String title, String content, @PushType String pushType, String customContent);

    /**
     * 点击事件
     */

    public abstract boolean onNotificationMessageClicked(Context context, String title, String content, @PushType String pushType, String customContent);

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("当前使用的是极光push");
        // Actions other than the three constants are ignored; a null action throws here because
        // equals is called on it.
        if (intent.getAction().equals(PUSH_TOKEN)) {
            bindToken(intent.getStringExtra("PUSH_TOKEN"),
                    intent.getStringExtra("DEVICE_TYPE"));
        } else if (intent.getAction().equals(JkPushMessageReceiver.MESSAGE_RECEIVER)) {//推送消息的监听回调
            // push_msg is passed as the title argument, and the boolean results of both callbacks
            // are discarded.
            onNotificationMessageArrived(context,
                    intent.getStringExtra("push_msg"),
                    intent.getStringExtra("push_content"),
                    intent.getStringExtra("push_type"),
                    intent.getStringExtra("push_customContent"));
        } else if (intent.getAction().equals(JkPushMessageReceiver.MESSAGE_CLICKED)) {
            onNotificationMessageClicked(context,
                    intent.getStringExtra("push_msg"),
                    intent.getStringExtra("push_content"),
                    intent.getStringExtra("push_type"),
                    intent.getStringExtra("push_customContent"));
        }
    }


    public static void sendBroadcast(Context context, String action, String msg, String content, String customContent, @PushType String type) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("push_msg", msg);
        intent.putExtra("push_content", content);
        intent.putExtra("push_type", type);
        intent.putExtra("push_customContent", customContent);
        // setPackage limits delivery to receivers inside this app, so other apps do not get these
        // broadcasts.
        intent.setPackage(context.getPackageName());

        context.sendBroadcast(intent);
    }

    public static void sendBroadcastToken(Context context, String msg, @PushType String type) {
        Intent intent = new Intent();
        intent.setAction(PUSH_TOKEN);
        intent.putExtra("PUSH_TOKEN", msg);
        intent.putExtra("DEVICE_TYPE", type);
        intent.setPackage(context.getPackageName());

        context.sendBroadcast(intent);
    }

    /**
     * Returns the intent without sending it. push_msg and push_content hold the message's push
     * title and content as strings, as onReceive reads them, and the flag is stored under "isMulti".
     */
    public static Intent getPendingIntent(Context context, ABCPushMessage obj, boolean isMuti) {
        Intent intent = new Intent();
        intent.setAction(MESSAGE_CLICKED);
        intent.putExtra("push_msg", obj.getPushTitle());
        intent.putExtra("push_content", obj.getPushContent());
        intent.setPackage(context.getPackageName());
        // push_type and push_customContent are not set, so onReceive passes null for both when
        // this intent arrives.
        intent.putExtra("isMulti", isMuti);
        return intent;
    }

}
