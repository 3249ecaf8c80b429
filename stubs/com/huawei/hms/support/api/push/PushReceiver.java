// Stand-in for the Huawei HMS push 2.x SDK (com.huawei.hms.support.api.push), not served by any registry.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the app's HMS push receiver. No push service sends it anything; a test calls the
 * callbacks of the app's subclass directly. Broadcasts that reach onReceive are only recorded.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    /** Kinds of event passed to onEvent. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    /** Actions of the intents that reached onReceive, oldest first. */
    public static final List<String> receivedActions = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void onReceive(Context context, Intent intent) {
        receivedActions.add(intent == null ? null : intent.getAction());
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
