package cn.ralvonia.hospital.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.library.android.push.Message;
import com.ralvonia.library.android.push.utils.RomUtil;

/**
 * Receives the tap on a notification that PushServiceImpl posted for a pass-through push and hands
 * it back to PushServiceImpl as a clicked message, so the tap opens the page the push names.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            return;
        }
        Message message = new Message();
        message.setNotifyID(intent.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
        message.setMessageID(intent.getStringExtra("cn.jpush.android.MSG_ID"));
        message.setTitle(intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        message.setMessage(intent.getStringExtra("cn.jpush.android.ALERT"));
        message.setExtra(intent.getStringExtra("cn.jpush.android.EXTRA"));
        message.setTarget(RomUtil.rom());
        LogUtils.i(TAG, "notification opened: " + message.getExtra());
        new PushServiceImpl().onMessageClicked(context, message);
    }
}
