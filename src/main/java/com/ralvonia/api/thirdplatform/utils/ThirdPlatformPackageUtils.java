package com.ralvonia.api.thirdplatform.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Packs images for platform messages.
 */
public class ThirdPlatformPackageUtils {

    /**
     * PNG bytes of the bitmap; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
