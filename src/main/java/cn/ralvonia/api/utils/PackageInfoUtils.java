/*
 * Reads this app's own PackageInfo. Any lookup failure collapses to null, which the getters turn
 * into "" or 0.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本
 */
public class PackageInfoUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" both when the lookup fails and when the package declares no version name.
     */
    public static String getVersionsName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionsCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
