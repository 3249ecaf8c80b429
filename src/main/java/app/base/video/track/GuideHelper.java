/*
 * Keeps a single flag in app-private shared preferences through one lazily made instance; each
 * read or write fetches the preferences anew from the app context.
 */
package app.base.video.track;

import android.content.Context;
import android.content.SharedPreferences;

import lib.base.core.context.AppContextHolder;

/**
 * Remembers, across launches, whether the short-video swipe guide has been shown.
 */
public class GuideHelper {
    private static final String PREFERENCES_NAME = "short_video_guide";
    private static final String KEY_SHOWN = "guide_shown";
    private static volatile GuideHelper instance;

    public static GuideHelper getInstance() {
        if (instance == null) {
            synchronized (GuideHelper.class) {
                if (instance == null) {
                    instance = new GuideHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.get().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isShown() {
        // Reads false until setShown has stored a value, for example on a fresh install.
        return preferences().getBoolean(KEY_SHOWN, false);
    }

    public void setShown(boolean shown) {
        // apply commits to memory at once and writes to disk in the background.
        preferences().edit().putBoolean(KEY_SHOWN, shown).apply();
    }
}
