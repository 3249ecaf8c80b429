/*
 * A lazily created singleton that runs downloads on one shared OkHttpClient. download enqueues the
 * call. The OkHttp callback then checks the status and size, creates the parent directory, and
 * streams the body to disk in 8 KB chunks. Every listener event goes through a main-looper
 * Handler. Once a call is cancelled, neither callback path reports an error.
 */
package app.common.x5;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a document for the document reader into a directory. Unless forced, a file larger than
 * LARGE_FILE_BYTES is not downloaded: the listener gets a FileTooLargeException with its size so
 * the user can confirm first. Listener calls arrive on the main thread.
 */
public class DocDownloader {

    /** Files above this size (10 MB) need the user's consent before they are downloaded. */
    public static final long LARGE_FILE_BYTES = 10L * 1024 * 1024;

    public interface DownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onComplete(File file);
    }

    public static class FileTooLargeException extends IOException {
        public final long fileSize;

        public FileTooLargeException(long fileSize) {
            super("file too large: " + fileSize + " bytes");
            this.fileSize = fileSize;
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DocDownloader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DocDownloader getInstance() {
        if (instance == null) {
            synchronized (DocDownloader.class) {
                if (instance == null) {
                    instance = new DocDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the download of url into dir/fileName and returns the running call, which the caller
     * may cancel.
     */
    public Call download(String url, String dir, String fileName, boolean isForce, DownloadListener listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures on a call the caller cancelled are dropped, so the listener hears
                // nothing.
                if (!call.isCanceled()) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including each throw below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server gives no length. -1 is never above
                    // LARGE_FILE_BYTES, so a download of unknown size goes ahead without consent
                    // and posts no progress, because of the total > 0 check.
                    long total = body.contentLength();
                    if (!isForce && total > LARGE_FILE_BYTES) {
                        throw new FileTooLargeException(total);
                    }
                    File file = new File(dir, fileName);
                    File parent = file.getParentFile();
                    // If mkdirs fails, the FileOutputStream below throws, and the catch reports
                    // that through onError.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // The product is computed in long, so large files do not overflow.
                                // For example, done 5,242,880 of total 10,485,760 gives
                                // 524,288,000 / 10,485,760 = 50.
                                int progress = (int) (done * 100 / total);
                                // A post happens only when the whole percent changes, which limits
                                // a download to about 101 progress posts however many chunks it
                                // reads.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    mainHandler.post(() -> listener.onProgress(progress));
                                }
                            }
                        }
                    }
                    // Posted only after the inner try-with-resources has closed both streams, so
                    // the file is fully written when onComplete runs.
                    mainHandler.post(() -> listener.onComplete(file));
                } catch (Exception e) {
                    // Also catches FileTooLargeException, so the oversize case reaches the
                    // listener through onError with its fileSize.
                    if (!call.isCanceled()) {
                        mainHandler.post(() -> listener.onError(e));
                    }
                }
            }
        });
        return call;
    }
}
