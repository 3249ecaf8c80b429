/*
 * Reads the channel name from the CHANNEL meta-data in the app's manifest and falls back to the
 * default when it cannot.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名：清单 meta-data 中的 CHANNEL，未设置时为 "official"
 */
public class ChannelUtils {

    public static final String DEFAULT_CHANNEL = "official";

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                if (channel != null) {
                    // toString also covers a value that the manifest stores as a number rather
                    // than as text.
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null context or an unknown package, is logged and ends in
            // the default.
            LogUtils.e(e);
        }
        return DEFAULT_CHANNEL;
    }
}
