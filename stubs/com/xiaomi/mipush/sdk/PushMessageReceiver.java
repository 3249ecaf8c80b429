// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served by any registry.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the app's MiPush receiver. No push service sends it anything; a test calls the
 * callbacks of the app's subclass directly with messages it builds. Broadcasts that reach
 * onReceive are only recorded.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** Actions of the intents that reached onReceive, oldest first. */
    public static final List<String> receivedActions = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void onReceive(Context context, Intent intent) {
        receivedActions.add(intent == null ? null : intent.getAction());
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
