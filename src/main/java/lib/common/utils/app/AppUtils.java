/*
 * Reads this app's own version name from the package manager, and returns an empty string instead
 * of null when the name is missing or the package lookup fails.
 */
package lib.common.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用自身信息
 */
public class AppUtils {

    /**
     * @return 本应用的版本名，取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
