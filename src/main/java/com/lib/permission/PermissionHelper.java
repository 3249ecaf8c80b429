/*
 * Static yes/no check of whether the app holds a runtime permission.
 */
package com.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 运行时权限查询
 */
public class PermissionHelper {

    /**
     * @return 本应用是否已获得该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Any result other than granted yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
