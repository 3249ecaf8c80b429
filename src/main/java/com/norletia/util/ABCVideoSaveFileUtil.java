package com.norletia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories the whiteboard keeps its recordings and screenshots in.
 */
public class ABCVideoSaveFileUtil {

    private ABCVideoSaveFileUtil() {
    }

    /**
     * The directory dirName (created when missing) with a trailing "/": under the shared movies
     * directory when isPublic, otherwise in the app's own files.
     */
    public static String getSaveDirectory(Context context, String dirName, boolean isPublic) {
        File base;
        if (isPublic) {
            base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
