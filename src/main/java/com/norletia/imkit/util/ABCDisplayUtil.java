/*
 * Static helper that turns dp into pixels with the screen density.
 */
package com.norletia.imkit.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public final class ABCDisplayUtil {

    private ABCDisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
