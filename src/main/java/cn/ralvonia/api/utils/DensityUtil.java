/*
 * Converts between dp and pixels using the display density, and reads the screen size from the
 * current display metrics of the given context's resources.
 */
package cn.ralvonia.api.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5, truncated
        // to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕高度减去状态栏高度
     */
    public static int screenHeightWithoutStatusBar(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the dimen is not found, so the height is then returned with
        // nothing subtracted.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return screenHeight(context) - statusBarHeight;
    }
}
