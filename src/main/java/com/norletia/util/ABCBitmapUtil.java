package com.norletia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.norletia.livemeeting.imwblib.wbui.sketch.ABCRecordConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and unit helpers of the whiteboard: dp/px conversion, two-finger distance, reading images
 * from disk at a bounded size and fitting an image into the paper.
 */
public class ABCBitmapUtil {

    /** Longest side an image is decoded at for drawing on the whiteboard. */
    private static final int MAX_SIDE = 1920;

    private ABCBitmapUtil() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Distance between the first two pointers of the event. */
    public static float getDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The image at path at full size, or null when it cannot be read. */
    public static Bitmap getDiskBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The image at path, halved until its longest side is at most 1920 pixels; null when unreadable. */
    public static Bitmap getResizeBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the image at srcPath, resized as getResizeBitmap does, to destPath as PNG. */
    public static boolean getResizeBitmap(String srcPath, String destPath) {
        Bitmap bitmap = getResizeBitmap(srcPath);
        if (bitmap == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Fits the image into the standard paper (portrait or landscape) keeping its proportions and
     * centres it: x, y, width, height in paper units.
     */
    public static float[] getBitmapCenterParams(Context context, String path, boolean portrait) {
        float paperWidth = portrait ? ABCRecordConstants.STANDARD_WIDTH : ABCRecordConstants.STANDARD_HEIGHT;
        float paperHeight = portrait ? ABCRecordConstants.STANDARD_HEIGHT : ABCRecordConstants.STANDARD_WIDTH;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new float[]{0, 0, paperWidth, paperHeight};
        }
        float fit = Math.min(paperWidth / options.outWidth, paperHeight / options.outHeight);
        float width = options.outWidth * fit;
        float height = options.outHeight * fit;
        return new float[]{(paperWidth - width) / 2, (paperHeight - height) / 2, width, height};
    }
}
