/*
 * Clears the app's launcher badge by broadcasting a zero count with the package name and, when
 * known, the launch activity's class name.
 */
package com.jk.imlib.utils;

import android.content.Context;
import android.content.Intent;

import com.jk.imlib.ImManagerEx;

/**
 * 应用图标角标: 以启动器通用的 BADGE_COUNT_UPDATE 广播设置未读数
 */
public final class BadgeUtil {

    private BadgeUtil() {
    }

    /**
     * Sets the launcher badge of the app to 0.
     */
    public static void cleanBadger() {
        Context context = ImManagerEx.getInstance().getContext();
        // Without a context from the manager nothing is sent.
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // A package with no launcher activity sends the broadcast without a class name.
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
