/*
 * Cache helpers that use the application context from JKApplication: the path of the
 * image_manager_disk_cache folder under the cache dir, a clear delegated to
 * CacheUtils.clearAllCache, and a formatted size.
 */
package app.hospital.common;

import android.content.Context;
import android.os.Environment;

import cn.ralvonia.hospital.JKApplication;

import app.base.util.CacheUtils;

import java.io.File;

public class ImageDiskCache {
	public static final String DISK_CACHE_DIR = "image_manager_disk_cache";

	/**
	 * 删除缓存。
	 */
	public static void clearDiskCache() {
		final Context context = JKApplication.getGlobalContext();
		CacheUtils.clearAllCache(context);
	}

	/**
	 * 获取缓存目录路径。
	 */
	public static String getDiskCacheDir() {
		final Context context = JKApplication.getGlobalContext();
		String dir = context.getCacheDir() + File.separator + DISK_CACHE_DIR + File.separator;
		return dir;
	}

	/**
	 * 获取缓存大小
	 */
	public static String getDiskCacheSize() throws Exception {
		final Context context = JKApplication.getGlobalContext();
		// The size covers the whole internal cache dir, not only the image folder, plus the
		// external cache dir when storage is mounted.
		long size = CacheUtils.getFolderSize(context.getCacheDir());
		boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (externalStorageAvailable) {
			size += CacheUtils.getFolderSize(context.getExternalCacheDir());
		}
		return CacheUtils.getFormatSize(size);
	}
}
