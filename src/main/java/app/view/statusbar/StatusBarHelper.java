/*
 * Sets the status bar colour on Lollipop and later, where Window.setStatusBarColor exists, and
 * passes light mode on to the status bar library.
 */
package app.view.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.statusbar.util.StatusBarUtils;

/**
 * Status bar colour (a colour value, 0 for transparent) and dark icons for light title bars.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would keep the bar see-through over the colour. The window
        // must also draw system bar backgrounds for setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setLightMode(Activity activity) {
        StatusBarUtils.setLightMode(activity);
    }
}
