package com.fenlelio.sdk.wbui.wb.provider;

import android.content.Context;

import java.io.File;

/**
 * Where a whiteboard recording keeps its working files: a folder in the app's cache with the
 * whiteboard data, the page snapshots, the screenshot, the preview and the final video.
 */
public class ABCFileDataProviderImpl {

    public final String tempWBFile;
    public final String tempWBPNGFile;
    public final String screenShotFileName;
    public final String previewFileName;
    public final String finalVideoFileName;
    /** Suffix naming this recording's files: the time it started. */
    public final String timeSuffixFileName;

    private ABCFileDataProviderImpl(File dir, String timeSuffix) {
        tempWBFile = new File(dir, "wb_" + timeSuffix + ".dat").getAbsolutePath();
        tempWBPNGFile = new File(dir, "wb_png_" + timeSuffix).getAbsolutePath();
        screenShotFileName = new File(dir, "screenshot_" + timeSuffix + ".png").getAbsolutePath();
        previewFileName = new File(dir, "preview_" + timeSuffix + ".mp4").getAbsolutePath();
        finalVideoFileName = new File(dir, "weike_" + timeSuffix + ".mp4").getAbsolutePath();
        timeSuffixFileName = timeSuffix;
    }

    public static ABCFileDataProviderImpl build(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "weike");
        dir.mkdirs();
        return new ABCFileDataProviderImpl(dir, String.valueOf(System.currentTimeMillis()));
    }
}
