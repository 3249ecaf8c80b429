/*
 * Hosts the floating call window as a started service whose lifetime matches the window.
 * startVideoFloatService puts the session and the send and switch flags into intent extras, and
 * onStartCommand reads them back by the same keys and creates the window. onDestroy, reached when
 * the window calls stopSelf, removes the window. isFloatVideo is true from start until destroy.
 */
package com.norletia.im.call.kit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norletia.im.call.model.ABCCallSession;

public class VideoFloatService extends Service {

    private ABCCallSession videoMo;
    public static boolean isFloatVideo;

    /**
     * These extra keys must match the ones read in onStartCommand; the session travels as a
     * Parcelable.
     */
    public static void startVideoFloatService(final Context cxt, boolean isSend, boolean isSwitch, ABCCallSession session) {
        final Intent intent = new Intent(cxt, VideoFloatService.class);
        intent.putExtra("INTENT_MO", session);
        intent.putExtra("intent_is_switch", isSwitch);
        intent.putExtra("intent_is_send", isSend);
        cxt.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        isFloatVideo = false;
        if (FloatWindowManager.isWindowShowing()) {
            FloatWindowManager.removeFloatWindow(this);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isFloatVideo = true;
        videoMo = intent.getParcelableExtra("INTENT_MO");
        FloatWindowManager.createFloatWindow(this, intent.getBooleanExtra("intent_is_send", false),
                intent.getBooleanExtra("intent_is_switch", false), videoMo);
        // Not sticky: after the process is killed the session is gone, so there is no window to
        // restore and no restart with a null intent.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
