/*
 * Shows a short toast from any thread by posting it to the main thread with the application
 * context.
 */
package org.norletia.common.util.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import lib.base.core.context.AppContextHolder;

/**
 * Short toasts with the application context, from any thread.
 */
public class AToastUtils {

    /**
     * Bound to the main looper, so the toast is created and shown there even when showShort is
     * called from a background thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        MAIN.post(() -> Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
