package org.norletia.common.util.util;

import android.content.res.Resources;

/**
 * Unit conversion by the system display metrics.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
