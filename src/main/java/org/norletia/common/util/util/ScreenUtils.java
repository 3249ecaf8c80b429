/*
 * Reads the screen width and height in pixels from the system display metrics.
 */
package org.norletia.common.util.util;

import android.content.res.Resources;

/**
 * Size of the device screen in pixels.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        // Resources.getSystem gives metrics that do not depend on any activity's resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
