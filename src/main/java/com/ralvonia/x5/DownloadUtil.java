/*
 * Downloads a URL to a file with OkHttp and reports progress and outcome to an OnDownloadListener
 * on the main thread. download enqueues an asynchronous call and returns it so the caller can
 * cancel it. The callback first applies a size limit on mobile networks, then checks the HTTP
 * status, then streams the body to disk in 2048-byte chunks. Each listener call is posted through
 * a handler bound to the main looper.
 */
package com.ralvonia.x5;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.WeakHandler;

import com.ralvonia.core.context.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Created lazily on the first call to get().
     */
    private static DownloadUtil instance;
    private final OkHttpClient client;
    /**
     * Bound to the app context's main looper, so posted listener calls run on the UI thread.
     */
    WeakHandler handler = new WeakHandler(ContextManager.getContext().getMainLooper());

    public static DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public DownloadUtil() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Allows 60 seconds to connect and 60 seconds between reads.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        client = builder.build();
    }

    public Call download(final String url, final String dirPath, final String destFileName, boolean allowLargeFile, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure whose text contains "closed" counts as a cancel; it is only logged and
                // the listener hears nothing.
                if (e.toString().contains("closed")) {
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, "download file cancel: " + url, e);
                } else {
                    handler.post(() -> listener.onDownloadFailed(e));
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, "download file error: " + url, e);
                }
            }


            @Override
            public void onResponse(Call call, Response response) {
                // The size limit applies only on a mobile connection and only when allowLargeFile
                // is false. For example, a 3,145,728-byte body exceeds 2 * 1024 * 1024 = 2,097,152
                // and fails with LargeFileException; on other networks any size goes ahead.
                if (NetUtils.isMobile(ContextManager.getContext())) {
                    if (!allowLargeFile && response.body() != null && response.body().contentLength() > 2 * 1024 * 1024) {
                        handler.post(() -> listener.onDownloadFailed(new LargeFileException(response.body().contentLength())));
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, "large file --" + response.body().contentLength() / 1024f / 1024f + "M: " + url);
                        // Stops the call so the oversized body is never written to disk.
                        call.cancel();
                        return;
                    }
                }
                // A non-2xx status fails with an IOException such as "HTTP 404", and no file is
                // created.
                if (!response.isSuccessful()) {
                    handler.post(() -> listener.onDownloadFailed(new IOException("HTTP " + response.code())));
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, "download file error: HTTP " + response.code() + " " + url);
                    response.close();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(dirPath);
                // If the directory cannot be made, opening the FileOutputStream below throws and
                // ends up in the catch block.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();

                    // Overwrites any existing file with the same name.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Gives the percentage of contentLength: with total 10,000 and sum 2,500,
                        // progress is 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // Posted once per chunk, so the listener can receive the same percentage
                        // several times.
                        handler.post(() -> listener.onDownloading(progress));
                    }
                    fos.flush();
                    // 下载完成
                    handler.post(() -> listener.onDownloadSuccess(file));
                } catch (Exception e) {
                    // A read interrupted by cancel is logged but not reported to the listener as a
                    // failure.
                    if (!call.isCanceled()) {
                        handler.post(() -> listener.onDownloadFailed(e));
                    }
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, "download file error: " + url, e);
                } finally {
                    // Both streams are closed whatever the outcome; any error while closing is
                    // only logged.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, "download file error: " + url, e);
                    }
                }
            }
        });
        return call;
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }

    /**
     * Unchecked exception carrying the body length, in bytes, that exceeded the mobile size limit.
     */
    public static class LargeFileException extends IllegalArgumentException {
        long size;
        public long getSize() {
            return size;
        }

        public LargeFileException(long size) {
            this.size = size;
        }
    }
}
