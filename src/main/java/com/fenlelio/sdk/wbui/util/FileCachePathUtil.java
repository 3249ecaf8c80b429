package com.fenlelio.sdk.wbui.util;

import android.content.Context;

import java.io.File;

/**
 * Where the whiteboard keeps photos it takes or crops.
 */
public class FileCachePathUtil {

    private FileCachePathUtil() {
    }

    /** A jpg file named name in the app's image cache; null when the directory cannot be made. */
    public static File getCacheImageFile(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, name + ".jpg");
    }
}
