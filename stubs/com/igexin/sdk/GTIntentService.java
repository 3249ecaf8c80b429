// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Base of the app's service that receives push callbacks. No push service calls it here; a test
 * delivers events with the static deliver* helpers, which run the subclass's callbacks on the main
 * thread (at once when called on the main thread, else posted to it).
 */
public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveDeviceToken(Context context, String token) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * Assigns a client id: PushManager.getClientid reports it from now on, and the service's
     * onReceiveClientId gets it.
     */
    public static void deliverClientId(final GTIntentService service, final String clientId) {
        PushManager.getInstance().setClientId(clientId);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(service, clientId);
            }
        });
    }

    /** Hands a pass-through message to the service's onReceiveMessageData. */
    public static void deliverTransmitMessage(final GTIntentService service, final GTTransmitMessage message) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(service, message);
            }
        });
    }

    /** Hands a notification message to onNotificationMessageArrived, or to ...Clicked if clicked. */
    public static void deliverNotificationMessage(final GTIntentService service, final GTNotificationMessage message,
                                                  final boolean clicked) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (clicked) {
                    service.onNotificationMessageClicked(service, message);
                } else {
                    service.onNotificationMessageArrived(service, message);
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
