/*
 * Base for the app's receiver of im push events, with static helpers that broadcast a push message
 * or a push token to it. Both helpers pin the intent to the app's own package, so only this app's
 * receivers get it. Subclasses handle arrival, click and token binding, and supply the current
 * user.
 */
package com.norletia.im.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.mo.ABCUserInfo;

/**
 * im 推送消息的应用内接收者: 推送通道与本地通知都以广播交给它
 */
public abstract class ABCPushMessageReceiver extends BroadcastReceiver {

    /**
     * Action for token broadcasts. The message broadcasts instead use whatever action the caller
     * passes.
     */
    public static final String ACTION_PUSH_TOKEN = "io.norletia.push.intent.PUSH_TOKEN";

    public abstract void bindToken(String token, String type);

    public abstract boolean onNotificationMessageArrived(Context context, ABCPushMessage message, String content, String type);

    public abstract boolean onNotificationMessageClicked(Context context, ABCPushMessage message, String content, String type);

    public abstract ABCUserInfo getUserInfo();

    /**
     * Hands a message to the app's receivers under the given action.
     */
    public static void sendBroadcast(Context context, ABCPushMessage message, String content, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // ABCPushMessage is Parcelable, so it travels inside the intent. Code reading it back must
        // use the keys push_msg and push_content.
        intent.putExtra("push_msg", message);
        intent.putExtra("push_content", content);
        context.sendBroadcast(intent);
    }

    /**
     * Hands a push token to the app's receivers.
     */
    public static void sendBroadcast(Context context, String token, String type) {
        Intent intent = new Intent(ACTION_PUSH_TOKEN);
        intent.setPackage(context.getPackageName());
        // The token broadcast uses the keys PUSH_TOKEN and DEVICE_TYPE, which differ in style from
        // the message keys.
        intent.putExtra("PUSH_TOKEN", token);
        intent.putExtra("DEVICE_TYPE", type);
        context.sendBroadcast(intent);
    }
}
