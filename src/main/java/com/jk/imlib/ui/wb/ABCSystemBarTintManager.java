package com.jk.imlib.ui.wb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Tints the status and navigation bars of a screen drawn under translucent system bars.
 */
public class ABCSystemBarTintManager {

    private Window window;
    private int tintColor = Color.BLACK;

    /** Keeps the status bar shown over the activity's content. */
    public void showStatusBar(Activity activity) {
        window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(enabled ? tintColor : Color.TRANSPARENT);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(enabled ? tintColor : Color.TRANSPARENT);
        }
    }
}
