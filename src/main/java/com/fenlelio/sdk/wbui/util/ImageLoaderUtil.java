/*
 * Wraps Universal Image Loader. Each public entry first obtains the process-wide ImageLoader
 * singleton and initializes it with getImageConfig only if nothing has initialized it yet. It then
 * either loads an image asynchronously to an ImageLoadingListener or looks up the file cached on
 * disk for a URL. If other code initialized the loader first, that configuration stays in force
 * and getImageConfig is never applied.
 */
package com.fenlelio.sdk.wbui.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * ImageLoaderUtil
 */
public class ImageLoaderUtil {

    /**
     * 获取经过初始化的ImageLoader
     * @param applicationContext
     * @return
     */
    private static ImageLoader getInitializedLoader(Context applicationContext) {
        ImageLoader loader = ImageLoader.getInstance();
        if(!loader.isInited()){
            // init runs only once per process; later calls reuse the existing configuration and
            // skip this step.
            loader.init(getImageConfig(applicationContext));
        }

        return loader;
    }

    public static ImageLoaderConfiguration getImageConfig(Context mContext) {
        // The thread priority is NORM_PRIORITY 5 minus 2, which is 3. The disk cache is capped at
        // 50 * 1024 * 1024 = 52,428,800 bytes. The memory LRU gets one eighth of maxMemory, for
        // example 32 MB of a 256 MB heap. LIFO order serves the most recently requested image
        // first.
        return new ImageLoaderConfiguration.Builder(mContext)
                // 线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                // 缓存文件名使用MD5
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 磁盘缓存大小
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
    }


    /**
     * load image with listener
     * @param applicationContext
     * @param imageLoadingListener
     * @param url
     */
    public static void loadImageWithListener(Context applicationContext, ImageLoadingListener imageLoadingListener, String url) {
        ImageLoader loader = getInitializedLoader(applicationContext);

        DisplayImageOptions options = defaultDisplayOptions();
        // defaultDisplayOptions never returns null, so this branch always uses the memory-cached,
        // disk-cached, EXIF-aware options.
        if(options != null){
            loader.loadImage(url, options, imageLoadingListener);
        }else {
            loader.loadImage(url, imageLoadingListener);
        }
    }

    public static void loadImageWithListener(Context applicationContext, ImageLoadingListener imageLoadingListener, String url,
                                             DisplayImageOptions options) {
        ImageLoader loader = getInitializedLoader(applicationContext);

        // With null options the loader falls back to the default display options from its
        // configuration.
        if (options != null) {
            loader.loadImage(url, options, imageLoadingListener);
        } else {
            loader.loadImage(url, imageLoadingListener);
        }
    }

    private static DisplayImageOptions defaultDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     *
     * @description 通过链接查询图片本地路径
     * @param url
     * @return
     */
    public static String getDiscCachePath(Context applicationContext, String url) {
        // Returns null when the URL has no file in the disk cache; the lookup never starts a
        // download.
        String filePath = null;
        ImageLoader loader = getInitializedLoader(applicationContext);
        DiskCache diskCache = loader.getDiskCache();
        File file = diskCache.get(url);
        if (file != null) {
            filePath = file.getPath();
        }

        return filePath;
    }
}
