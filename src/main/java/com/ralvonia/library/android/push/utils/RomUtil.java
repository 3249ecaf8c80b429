package com.ralvonia.library.android.push.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 按系统 ROM 选择推送通道: MIUI 用小米推送, EMUI 用华为推送, 其他用极光
 */
public class RomUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    public static Target rom() {
        try {
            BuildProperties properties = BuildProperties.newInstance();
            if (!TextUtils.isEmpty(properties.getProperty(KEY_MIUI_VERSION_NAME))) {
                return Target.MIUI;
            }
            if (!TextUtils.isEmpty(properties.getProperty(KEY_EMUI_VERSION))) {
                return Target.EMUI;
            }
            return Target.JPUSH;
        } catch (IOException e) {
            // build.prop is not readable on every device; the maker is the next best hint.
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                return Target.MIUI;
            }
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                return Target.EMUI;
            }
            return Target.JPUSH;
        }
    }
}
