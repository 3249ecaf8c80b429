// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service process the app declares. With no push service behind it, it only counts how
 * often it was started.
 */
public class PushService extends Service {

    /** Number of onStartCommand calls on any instance. */
    public static volatile int startCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCount++;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
