/*
 * Singleton that downloads a URL on a new thread per call and writes it into saveDir under the
 * last path segment of the URL. Progress, success and failure reach the listener through a
 * main-looper Handler, so listener code runs on the UI thread. An IOException at any step posts
 * failure instead of success.
 */
package com.jk.imlib.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 后台线程下载到指定目录, 进度与结果回调在主线程
 */
public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * The last path segment of the url, without a query.
     */
    public String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Saves the file of the url as saveDir/name-from-url.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    // Any status outside 200..299 fails before the directory or file is touched.
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code);
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + saveDir);
                    }
                    // -1 when the length is unknown; then no progress is posted, only the final
                    // result.
                    long total = connection.getContentLength();
                    // An existing file with this name is overwritten.
                    File file = new File(dir, getNameFromUrl(url));
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            sum += read;
                            if (total > 0) {
                                // Multiplying before dividing in long math keeps the percentage
                                // from truncating to 0: 4096 of 8192 bytes gives 50.
                                final int progress = (int) (sum * 100 / total);
                                // One post per chunk read, so the same percentage can arrive
                                // several times.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closed in finally so a failed read or write does not leave the streams
                        // open; the error still reaches the outer catch.
                        in.close();
                        out.close();
                    }
                    // Queued on the same handler after every progress post, so success arrives
                    // last.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    // Runs on success and failure alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
