/*
 * Lazily creates a single Handler bound to the main looper and gives the same instance to every
 * caller, so work posted through it runs on the UI thread.
 */
package com.ralvonia.library.android.push.utils;

import android.os.Handler;
import android.os.Looper;

public class JHandler {
    private static volatile Handler sharedHandler;

    public static Handler handler() {
        if (sharedHandler == null) {
            synchronized (JHandler.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating a handler; volatile makes the stored instance visible to other threads.
                if (sharedHandler == null) {
                    sharedHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sharedHandler;
    }
}
