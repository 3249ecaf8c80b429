/*
 * Picks the light-status-bar route by checking MIUI first, then Flyme, then the platform version;
 * the checks rerun on every call and nothing is cached.
 */
package cn.ralvonia.hospital.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统类型，决定浅色状态栏（深色图标）的设置方式
 */
public class RomUtils {

    /** 不支持 */
    public static final int ROM_NONE = 0;
    /** MIUI */
    public static final int ROM_MIUI = 1;
    /** Flyme（魅族） */
    public static final int ROM_FLYME = 2;
    /** Android 6.0 及以上的系统标志 */
    public static final int ROM_ANDROID_M = 3;

    public static int getLightStatausBarAvailableRomType() {
        if (isMiui()) {
            return ROM_MIUI;
        }
        if (isFlyme()) {
            return ROM_FLYME;
        }
        // Reached only when neither vendor check matched, so a MIUI device on 6.0 or later still
        // gets ROM_MIUI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ROM_ANDROID_M;
        }
        return ROM_NONE;
    }

    private static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    private static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so reflection reaches it; any
            // failure returns null, which isMiui treats as not MIUI.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
