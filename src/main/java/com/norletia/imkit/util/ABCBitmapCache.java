/*
 * Eager singleton LRU memory cache of bitmaps, with entries sized in kilobytes and the total
 * capped at an eighth of the VM's maximum heap.
 */
package com.norletia.imkit.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 视频封面等位图的内存缓存, 以内存的八分之一为上限
 */
public class ABCBitmapCache {

    private static final ABCBitmapCache INSTANCE = new ABCBitmapCache();

    private final LruCache<String, Bitmap> cache;

    private ABCBitmapCache() {
        // Example: a 256 MB heap is 262144 KB, giving a cap of 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ABCBitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public void setBitmapCache(String key, Bitmap bitmap) {
        // Only the first bitmap for a key is kept; later puts under that key are ignored while it
        // is still cached.
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }
}
