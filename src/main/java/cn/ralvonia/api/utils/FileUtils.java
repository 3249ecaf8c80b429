/*
 * Manages an image directory under the app's files area, copies files, and inserts image rows into
 * MediaStore. Cache clearing and size reporting are forwarded to CacheUtils. The image path is
 * computed once, when the class is first loaded, from ContextManager's context.
 */
package cn.ralvonia.api.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.ralvonia.core.context.ContextManager;

import app.base.util.CacheUtils;

/**
 * 图片目录与图片文件操作
 */
public class FileUtils {

    /** 应用图片目录（压缩、保存的图片） */
    public static final String imageDir = baseDir() + File.separator + "image";

    /**
     * Called from the static initializer of imageDir, so ContextManager must already hold a
     * context when FileUtils is first used; otherwise class loading fails.
     */
    private static String baseDir() {
        Context context = ContextManager.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, in which case the
        // internal files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 建好图片目录；subDir 不为空时再建其下的子目录
     */
    public static File createSDDir(String subDir) {
        // A null or empty subDir yields imageDir itself; "avatar" yields imageDir/avatar. Missing
        // parent directories are created by mkdirs.
        File dir = new File(subDir == null || subDir.isEmpty() ? imageDir : imageDir + File.separator + subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 复制文件
     *
     * @param overwrite 目标已存在时是否覆盖
     */
    public static boolean copyfile(File source, File target, boolean overwrite) {
        // Returns false without touching anything when the source is null or missing, the target
        // is null, or the target exists and overwrite is false.
        if (source == null || !source.exists() || target == null || (target.exists() && !overwrite)) {
            return false;
        }
        // Creates missing parent directories first so that opening the FileOutputStream does not
        // fail on a missing directory.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams are closed by try-with-resources; any exception is logged and reported as
        // false.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 把图片登记到系统相册
     *
     * @return 是否登记成功
     */
    public static boolean addImageToGallery(File file, Context context) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // Every file is registered with the MIME type image/jpeg, whatever its actual format.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Success means only that the resolver returned a row URI for the insert.
            return uri != null;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void clearAllCache(Context context) {
        CacheUtils.clearAllCache(context);
    }

    public static long getFolderSize(File file) {
        return CacheUtils.getFolderSize(file);
    }

    public static String getFormatSize(double size) {
        return CacheUtils.getFormatSize(size);
    }
}
