package com.fenlelio.sdk.wbui.util;

import android.content.Context;

import java.io.File;

/**
 * Folders in the app's cache, by name.
 */
public class ABCCacheFileUtil {

    private ABCCacheFileUtil() {
    }

    /** The cache folder named type, made if missing. */
    public static String getCacheDirectory(Context context, String type) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
