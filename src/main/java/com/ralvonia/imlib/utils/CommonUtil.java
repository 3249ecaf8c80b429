/*
 * Reads the app's version name from the package manager, returning an empty string for a null
 * context, a null version name or any thrown exception.
 */
package com.ralvonia.imlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息
 */
public class CommonUtil {

    /**
     * 应用版本名, 取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
