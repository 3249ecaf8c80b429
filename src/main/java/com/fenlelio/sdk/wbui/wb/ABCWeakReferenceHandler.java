/*
 * Handler base class that holds its activity only through a weak reference, so queued messages do
 * not keep the activity reachable; subclasses reach it through the protected field, and messages
 * are dropped once it has been collected.
 */
package com.fenlelio.sdk.wbui.wb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ABCWeakReferenceHandler extends Handler {

    protected final WeakReference<Activity> activityRef;

    public ABCWeakReferenceHandler(Activity activity) {

        this.activityRef = new WeakReference<>(activity);

    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef.get() == null) {
            return;
        }
    }

}
