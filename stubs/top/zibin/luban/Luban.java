// Stand-in for Luban 1.1.x (not served by any registry).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Image compression: Luban.with(context).load(..).ignoreBy(kb).setTargetDir(dir).get().
 * Files no bigger than ignoreBy KB, and files that are not images, are returned as they are;
 * others are decoded at a reduced size (long side at most 1280 px), turned upright from their
 * EXIF orientation and written as JPEG at quality 60 into the target dir (default: the app's
 * cache dir "luban_disk_cache").
 */
public class Luban {

    private static final int MAX_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final String DEFAULT_DIR = "luban_disk_cache";

    private final Context mContext;
    private final List<String> mPaths = new ArrayList<>();
    private int mLeastCompressSize = 100;
    private String mTargetDir;
    private OnRenameListener mRenameListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        if (file != null) {
            mPaths.add(file.getAbsolutePath());
        }
        return this;
    }

    public Luban load(String path) {
        if (path != null) {
            mPaths.add(path);
        }
        return this;
    }

    /** Loads each item: a String path, a File or a file Uri. */
    public <T> Luban load(List<T> list) {
        if (list != null) {
            for (T item : list) {
                if (item instanceof String) {
                    load((String) item);
                } else if (item instanceof File) {
                    load((File) item);
                } else if (item instanceof Uri) {
                    load(((Uri) item).getPath());
                } else if (item != null) {
                    throw new IllegalArgumentException("Luban loads String paths, Files or Uris, not " + item.getClass());
                }
            }
        }
        return this;
    }

    /** Files of at most this many KB are not compressed. */
    public Luban ignoreBy(int size) {
        mLeastCompressSize = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        mRenameListener = listener;
        return this;
    }

    /** Compresses every loaded file, in order, on the calling thread. */
    public List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        for (String path : mPaths) {
            results.add(compress(path));
        }
        return results;
    }

    /** Compresses one file, on the calling thread. */
    public File get(String path) throws IOException {
        return compress(path);
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("No such image file: " + path);
        }
        if (source.length() <= (long) mLeastCompressSize * 1024) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_LONG_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return source;
        }
        bitmap = upright(bitmap, path);
        File target = targetFile(path);
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Could not write " + target);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static Bitmap upright(Bitmap bitmap, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: degrees = 0; break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File targetFile(String sourcePath) throws IOException {
        File dir;
        if (!TextUtils.isEmpty(mTargetDir)) {
            dir = new File(mTargetDir);
        } else {
            dir = new File(mContext.getCacheDir(), DEFAULT_DIR);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create " + dir);
        }
        String name = null;
        if (mRenameListener != null) {
            name = mRenameListener.rename(sourcePath);
        }
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + "" + new Random().nextInt(1000) + ".jpg";
        }
        return new File(dir, name);
    }
}
