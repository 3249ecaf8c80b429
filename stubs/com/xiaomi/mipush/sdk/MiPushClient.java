// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served by any registry.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Keeps what the app asks of MiPush; there is no push service behind it. */
public class MiPushClient {

    /** Number of clearNotification calls. */
    public static volatile int clearNotificationCount;

    private MiPushClient() {
    }

    /** Records the request; this stand-in posts no notifications, so there are none to clear. */
    public static void clearNotification(Context context) {
        clearNotificationCount++;
    }
}
