/*
 * Uses reflection to reach the private strip inside a TabLayout that holds the tab views, then
 * gives every tab equal width with margins converted from dp to pixels.
 */
package com.ralvonia.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TablayoutUtils {

    /**
     * 通过反射修改tablayout属性
     *
     * @param tabs
     * @param left
     * @param right
     */
    public static void setIndicator(Context context, TabLayout tabs, int left, int right) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Tries the field name "mTabStrip" first, then "slidingTabIndicator"; if neither
            // exists the method returns without changing anything.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            try {
                tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        }
        if (tabStrip == null) return;

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = TablayoutUtils.getDisplayMetrics(context);
        // Converts dp to pixels: density 3 with left 10 gives 30 px.
        int leftDis = (int) (dm.density * left);
        int rightDis = (int) (dm.density * right);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among tabs, replacing each tab's
            // former layout params and padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftDis;
            params.rightMargin = rightDis;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * The context must be an Activity, since it is cast to one to reach the window manager.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
