/*
 * Picks one cache root at class load and derives the image paths from it: the external cache
 * directory, or the internal one when there is none. The helpers create those directories, copy
 * files, sum and format sizes, and empty both cache roots. The static fields read AppContextHolder
 * when the class initializes, so its context must be set before any member here is first touched.
 */
package app.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

import lib.base.core.context.AppContextHolder;

/**
 * 应用缓存目录（优先外部缓存目录）及其中的文件操作
 */
public class CacheUtils {

    /** 缓存根目录 */
    public static final String CACHE_DIR = baseDir(AppContextHolder.getContext());
    public static final String cacheDir = CACHE_DIR;
    public static final String cachePath = CACHE_DIR;
    /** 图片目录（压缩、拍照后的图片） */
    public static final String imageDir = CACHE_DIR + File.separator + "image";
    public static final String renameListener = imageDir;
    /** 拍照图片路径前缀，后接文件名 */
    public static final String imagePrefix = imageDir + File.separator;

    private static String baseDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    private static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 建好缓存根目录与图片目录；subDir 不为空时再建缓存根目录下的该子目录
     */
    public static void createCacheDir(String subDir) {
        // mkdirs also creates missing parents, and a directory that already exists is left alone,
        // so repeated calls are harmless.
        mkdirs(CACHE_DIR);
        mkdirs(imageDir);
        if (subDir != null && !subDir.isEmpty()) {
            mkdirs(CACHE_DIR + File.separator + subDir);
        }
    }

    /**
     * This method and the next two only delegate to createCacheDir.
     */
    public static void createDir(String subDir) {
        createCacheDir(subDir);
    }

    public static void setCacheDir(String subDir) {
        createCacheDir(subDir);
    }

    public static void initCacheDir(String subDir) {
        createCacheDir(subDir);
    }

    /**
     * 建好文件所在的目录
     */
    public static void ensureParentDir(String filePath) {
        // A null path does nothing.
        if (filePath == null) {
            return;
        }
        // A bare file name has no parent, so nothing is created for it.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean isFileExist(File file, Context context) {
        // An empty file counts as absent.
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * 复制文件
     *
     * @param overwrite 目标已存在时是否覆盖
     * @return 是否复制成功
     */
    public static boolean copyFile(File source, File target, boolean overwrite) {
        if (source == null || !source.exists() || target == null) {
            return false;
        }
        // An existing target is left untouched unless overwrite is true.
        if (target.exists() && !overwrite) {
            return false;
        }
        // The parent must exist before FileOutputStream can create the target.
        ensureParentDir(target.getAbsolutePath());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            // Copies in 8 KB chunks until read returns -1 at the end of the source.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed even when opening the output failed; errors while closing
            // are ignored.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 目录（或文件）占用的字节数
     */
    public static long getFolderSize(File file) {
        // A null or missing file counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that subtree then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为 B、KB、MB、GB 文字，保留两位小数
     */
    public static String getFormatSize(double size) {
        // Each unit is tried in turn until the value drops below 1024 of the next unit: 500 gives
        // "500B", 1536 gives "1.50KB", 1048576 gives "1.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed and both roots are kept; a missing external cache is
        // skipped by the null check in deleteChildren.
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are emptied first because File.delete removes only empty directories;
            // any failed delete is ignored.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
