/*
 * Gives video covers as bitmaps, shared through one static memory cache keyed by the cover string.
 * A local file path is decoded on the caller's thread and cached. An http or https address is
 * queued on a single background thread and null is returned. Once the download finishes, later
 * calls with the same address get the bitmap from the cache.
 */
package com.ralvonia.shortvideo.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video cover bitmaps held in memory: a local file is decoded on first use, a web address is
 * fetched in the background and is there for later calls.
 */
class VideoCoverHelper {
    /**
     * The 16 MiB budget counts bitmap bytes. For example, a 1080×1920 ARGB_8888 cover takes
     * 8,294,400 bytes, so a third one of that size evicts the least recently used.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * One worker thread, so downloads run one after another in the order they were queued.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    static Bitmap cacheBitmap(Context context, String cover) {
        if (TextUtils.isEmpty(cover)) {
            return null;
        }
        Bitmap bitmap = CACHE.get(cover);
        if (bitmap != null) {
            return bitmap;
        }
        if (cover.startsWith("http://") || cover.startsWith("https://")) {
            // The bitmap only reaches the cache, so the caller must ask again later to get it.
            LOADER.execute(() -> {
                Bitmap loaded = download(cover);
                if (loaded != null) {
                    CACHE.put(cover, loaded);
                }
            });
            return null;
        }
        // A string that is neither a web address nor an existing file falls through and returns
        // null.
        if (new File(cover).isFile()) {
            bitmap = BitmapFactory.decodeFile(cover);
            if (bitmap != null) {
                CACHE.put(cover, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            // Any failure, such as a bad address, a timeout or an I/O error, gives null and
            // nothing is cached.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The bitmap scaled to width by height; null stays null, as does a size of 0. */
    static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
