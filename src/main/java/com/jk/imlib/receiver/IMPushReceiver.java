/*
 * Handles broadcasts from the push layer. A PUSH_TOKEN action stores the token for its device type
 * and starts the device service to bind it; any other action wraps the parcelled message and its
 * content in a Job, queues it on ABCPushMessageHandleService and starts that service with the same
 * action. The arrived and clicked callbacks only log and return false. The Context from the latest
 * callback is kept in a field that bindToken and getUserInfo use.
 */
package com.jk.imlib.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.push.platform.huawei.push.ABCDeviceService;
import com.norletia.im.push.receiver.ABCPushMessageReceiver;
import com.norletia.im.push.service.ABCPushMessageHandleService;
import com.norletia.im.util.ABCPreferencesUtil;
import com.alibaba.fastjson.JSON;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.utils.PreferencesUtil;

import org.norletia.common.util.util.ALog;

public class IMPushReceiver extends ABCPushMessageReceiver {
    private static final String logTag = "ABCPushReceiver";
    /**
     * Set at the start of onReceive and in onNotificationMessageClicked; it stays null until one
     * of them has run.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // getAction() is used without a null check, so an intent with no action throws
        // NullPointerException here.
        if (intent.getAction().equals("io.norletia.push.intent.PUSH_TOKEN")) {
            bindToken(intent.getStringExtra("PUSH_TOKEN"),
                    intent.getStringExtra("DEVICE_TYPE"));
        } else {
            //push 服务会将多个消息抛过来，进行队列处理
            ALog.d("ABCPushMessageReceiver", "onReceive");
            ABCPushMessage message = intent.getParcelableExtra("push_msg");
            String content = intent.getStringExtra("push_content");
            // The job is queued before the service is started, and the receiver passes itself as
            // the job's handler.
            ABCPushMessageHandleService.Job job = new ABCPushMessageHandleService.Job(message, content, this);
            ABCPushMessageHandleService.addJob(job);

            Intent serviceIntent = new Intent(context, ABCPushMessageHandleService.class);
            ALog.d("ABCPushMessageReceiver", "onReceive.action:" + intent.getAction());
            // A failure to start the service is logged here instead of escaping the receiver.
            try {
                serviceIntent.setAction(intent.getAction());
                startServiceCompat(context, serviceIntent);
            } catch (Exception e) {
                LogUtils.e(LogUtils.Type.IM_MESSAGE, e);
            }


        }
    }

    private static void startServiceCompat(Context context, Intent armorService) {
        try {
            // From Android O the service is started with startForegroundService; a
            // SecurityException is logged with the device model and swallowed, while other
            // exceptions reach the catch in onReceive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(armorService);
            } else {
                context.startService(armorService);
            }
        } catch (SecurityException e) {
            LogUtils.i("IMPushReceiver->startService在后台启动服务失败，机型为：" + Build.MODEL);
        }
    }

    @Override
    public void bindToken(String token, String type) {

        // Only XIAOMI and HW tokens are saved and trigger the device bind; any other type, null
        // included, skips that, but the token is still rebroadcast below.
        if ("XIAOMI".equals(type)) {
            ALog.dTag(logTag, "bindXMToken: ", token);
            ABCPreferencesUtil.getInstance().setXiaomiToken(token);
            ABCDeviceService.startDeviceService(context, "ABC_BIND_DEVICE_TOKEN");
        } else if ("HW".equals(type)) {
            ALog.dTag(logTag, "bindHWToken: ", token);
            ABCPreferencesUtil.getInstance().setHuWeiToken(token);
            ABCDeviceService.startDeviceService(context, "ABC_BIND_DEVICE_TOKEN");
        }
        ABCPushMessageReceiver.sendBroadcast(context, token, type);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, ABCPushMessage message, String content, String type) {
        LogUtils.d("onNotificationMessageArrived", JSON.toJSONString(message));
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, ABCPushMessage message, String content, String type) {
        this.context = context;
        LogUtils.d("onNotificationMessageClicked", JSON.toJSONString(message));
        return false;
    }

    @Override
    public ABCUserInfo getUserInfo() {
        // Uses whatever Context the last callback stored, or null if none has run yet.
        UserMo mo = PreferencesUtil.getInstance(context).getUserInfo();
        return new ABCUserInfo(mo.getUid(), mo.getName(), mo.getPortraitUri());
    }
}
