/*
 * Runs a guide callback at most once per guide name and view id. Each run is remembered as a
 * boolean in the private "ShowOnce" preferences file.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class ShowOnce {
    private static final String PREFERENCES_NAME = "ShowOnce";
    private static final String KEY_PREFIX = "guide_dialog";

    public static boolean hasShown(Activity activity, String guidName, View view) {
        // A null view counts as already shown, so showOnce never runs the callback for it.
        if(view==null){
            return true;
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String keyName = buildKey(guidName, view);
        boolean value = sharedPreferences.getBoolean(keyName, false);
        return value;
    }

    private static void markShown(Activity activity, String guidName, View view) {
        if(view!=null) {
            // commit writes synchronously, so the flag is stored before showOnce returns.
            activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(buildKey(guidName, view), true).commit();
        }
    }

    private static String buildKey(String guidName, View view) {
        // Views with the same id under the same guide name share one flag. For example, "intro"
        // with id 42 gives "guide_dialogintro42".
        return KEY_PREFIX + guidName + view.getId();
    }

    public static void showOnce(Activity activity, String guidName, View view, OnShowCallback onShowCallback) {
        if (!hasShown(activity, guidName, view)) {
            if (onShowCallback != null) {
                // The flag is set only after onShow returns normally. A null callback leaves it
                // unset, so a later call can still show the guide.
                onShowCallback.onShow();
                markShown(activity, guidName,view);
            }
        }
    }

    public interface OnShowCallback {
        void onShow();
    }
}
