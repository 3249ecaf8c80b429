// Stand-in for the Bugtags SDK (not served by any registry): a crash/feedback reporting service; reports nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    private static final Map<String, String> USER_DATA = new HashMap<>();

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    /** Kept here only; nothing is sent anywhere. */
    public static synchronized void setUserData(String key, String value) {
        USER_DATA.put(key, value);
    }
}
