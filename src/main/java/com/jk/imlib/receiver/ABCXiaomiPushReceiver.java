/*
 * Receives Xiaomi push callbacks and forwards them in the app. Pass-through and arrived messages
 * are first offered to ABCPushReceiver.recMessage, clicks to its onNotificationMessageClicked;
 * when that returns false, the title, content and a rebuilt customContent JSON are rebroadcast
 * through JkPushMessageReceiver with type XIAOMI. A successful register command binds the token
 * and rebroadcasts it. As an IM connection listener it clears Xiaomi notifications once connected
 * and then unregisters itself.
 */
package com.jk.imlib.receiver;

import android.content.Context;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.push.receiver.ABCPushReceiver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.norletia.common.util.util.ALog;

public class ABCXiaomiPushReceiver extends PushMessageReceiver implements ABCConnectionStatusListener {

    private static final String logTag = "XiaomiPush";

    // 透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        ALog.dTag(logTag, "onReceivePassThroughMessage " + message);
        LogUtils.i("XiaomiPush----->onReceivePassThroughMessage " + message);
        // Pass-through and arrived notification messages share the MI_MESSAGE_ARRIVED action and
        // the same fallback broadcast, so listeners of MESSAGE_RECEIVER cannot tell them apart.
        if (!ABCPushReceiver.getInstance().recMessage(context, message.getContent(), "io.norletia.push.intent.MI_MESSAGE_ARRIVED")) {
            JkPushMessageReceiver.sendBroadcast(context, JkPushMessageReceiver.MESSAGE_RECEIVER, message.getTitle(), message.getContent(), buildCustomContent(message), "XIAOMI");
        }
    }

    // 通知消息点击事件
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.i("XiaomiPush----->onNotificationMessageClicked " + message);
        if (!ABCPushReceiver.getInstance().onNotificationMessageClicked(context, message.getContent(), "io.norletia.push.intent.MI_MESSAGE_CLICKED")) {
            JkPushMessageReceiver.sendBroadcast(context, JkPushMessageReceiver.MESSAGE_CLICKED, message.getTitle(), message.getContent(), buildCustomContent(message), "XIAOMI");
        }
    }

    //通知消息的回调
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.i("XiaomiPush----->onNotificationMessageArrived " + message);
        if (!ABCPushReceiver.getInstance().recMessage(context, message.getContent(), "io.norletia.push.intent.MI_MESSAGE_ARRIVED")) {
            JkPushMessageReceiver.sendBroadcast(context, JkPushMessageReceiver.MESSAGE_RECEIVER, message.getTitle(), message.getContent(), buildCustomContent(message), "XIAOMI");
        }
    }

    //命令的回调
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.i("XiaomiPush----->onCommandResult " + message);
    }

    //注册回调
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.i("XiaomiPush----->onReceiveRegisterResult " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument is taken as the token; with a null or empty argument list it
        // stays null.
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        if ("register".equals(command)) {
            // Result code 0 marks success; any other code, or any command but register, is only
            // logged, so no token is bound or broadcast.
            if (message.getResultCode() == 0L) {
                ALog.dTag(logTag, "onReceiveRegisterResult: ", token);
                ABCPushReceiver.getInstance().bindToken(context, token, "XIAOMI");
                JkPushMessageReceiver.sendBroadcastToken(context, token, "XIAOMI");
            }

        }
    }

    @Override
    public void onFail(int errorCode) {

    }

    @Override
    public void onConnectStatusChange(ABCConnectState state) {
        LogUtils.i("XiaomiPush----->onReceiveRegisterResult " + state);
        if (state == ABCConnectState.STATE_CONNECTED) {
            // Notifications are cleared only once the IM connection is up; unregistering
            // afterwards stops later state changes from reaching this receiver.
            MiPushClient.clearNotification(ABCIMClient.getInstance().getContext());
            //连接成功后的相关操作
            ABCIMClient.getInstance().unRegisterOnConnectListener(this);
        }
    }

    /**
     * Returns null when the message, its extra map or the key is missing, and also when the key
     * maps to null.
     */
    private String getExtra(MiPushMessage msg, String key) {
        if (msg != null) {
            Map<String, String> extra = msg.getExtra();
            if (extra != null && extra.containsKey(key)) {
                return extra.get(key);
            }
        }
        return null;
    }

    //取出customContent，添加notify_foreground参数，缺省值为1
    private String buildCustomContent(MiPushMessage message) {
        String customContent = getExtra(message, "customContent");
        String isPushFg = getExtra(message, "notify_foreground");
        // When customContent is absent or parses to null, an empty object is used. Example:
        // customContent {"a":1} with notify_foreground "0" gives
        // {"a":1,"EXTRA_PARAM_NOTIFY_FOREGROUND":"0"}; without notify_foreground the value is "1".
        JSONObject customObj = JSON.parseObject(customContent);
        if (customObj == null) {
            customObj = new JSONObject();
        }
        customObj.put("EXTRA_PARAM_NOTIFY_FOREGROUND", isPushFg == null ? "1" : isPushFg);
        return JSON.toJSONString(customObj);
    }
}
