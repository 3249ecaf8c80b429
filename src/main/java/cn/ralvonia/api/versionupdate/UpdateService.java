/*
 * Each start with a "url" extra runs download on its own thread. Progress, warning, error and
 * completion events are posted to the main thread for the callback a bound client set through the
 * binder. After an optional md5 check, installOrAskPermission either opens the installer or parks
 * the file in pendingApk and broadcasts for permission; installAuthReceiver installs the parked
 * file when the success action arrives. The static isDownloading flag keeps one download running
 * per process.
 */
package cn.ralvonia.api.versionupdate;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import app.download.ProgressCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's apk (extras "url", "md5", "icon"), checks its md5 and starts the
 * install. Installing needs the "install unknown apps" permission from API 26: without it the
 * service asks for it by the local broadcast BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK and installs
 * once BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK_SUCCESS comes back.
 */
public class UpdateService extends Service {

    public static final String ACTION_AUTH_INSTALL_APK = "BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK";
    /**
     * The success action must be sent through LocalBroadcastManager, since the receiver is
     * registered only there and only while the service exists.
     */
    public static final String ACTION_AUTH_INSTALL_APK_SUCCESS = "BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK_SUCCESS";

    /**
     * Set on the calling thread before the worker starts and cleared in the worker's finally
     * block, so any start arriving in between is dropped.
     */
    public static volatile boolean isDownloading = false;

    private final UpdateServiceBinder binder = new UpdateServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Read only inside post on the main thread; while it is null, all events are skipped.
     */
    private ProgressCallback progressCallback;
    /**
     * Set in installOrAskPermission and cleared by the receiver, both on the main thread, where
     * local broadcasts are delivered.
     */
    private File pendingApk;

    private final BroadcastReceiver installAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingApk != null) {
                install(pendingApk);
                // Cleared after installing, so a repeated success broadcast does nothing.
                pendingApk = null;
            }
        }
    };

    public class UpdateServiceBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(installAuthReceiver, new IntentFilter(ACTION_AUTH_INSTALL_APK_SUCCESS));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installAuthReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a download already running ignores this start; START_NOT_STICKY means
        // the system does not restart the service with a null intent.
        if (intent == null || isDownloading) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("url");
        final String md5 = intent.getStringExtra("md5");
        if (TextUtils.isEmpty(url)) {
            // Stops only this start id, so a service that is also bound or started again keeps
            // running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        isDownloading = true;
        new Thread(() -> {
            try {
                download(url, md5);
            } finally {
                isDownloading = false;
            }
        }, "update-download").start();
        return START_NOT_STICKY;
    }

    private void download(String url, String md5) {
        // Falls back to internal storage when external storage is unavailable.
        File dir = getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(getFilesDir(), "update");
        }
        dir.mkdirs();
        // Fixed file name, so each download overwrites the previous apk.
        File apk = new File(dir, "update.apk");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body posts an error that includes the HTTP status
            // code, and no file is written.
            if (!response.isSuccessful() || body == null) {
                postError("下载失败: " + response.code());
                return;
            }
            // OkHttp reports -1 when the length is unknown; the percent then stays 0 and the
            // end-of-file report condition never matches.
            long totalSize = body.contentLength();
            post(() -> progressCallback.onStart(totalSize));
            long startTime = System.currentTimeMillis();
            long lastReport = 0;
            long currentSize = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    currentSize += read;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first chunk always reports; after that,
                    // updates come at most every 200 ms, plus one when the byte count reaches the
                    // known total.
                    if (now - lastReport >= 200 || currentSize == totalSize) {
                        lastReport = now;
                        final long size = currentSize;
                        // The percent is a fraction, not a percentage: 1,000,000 of 4,000,000
                        // bytes gives 0.25. Speed is in bytes per second: 1,000,000 bytes after
                        // 2000 ms gives 500000.
                        final float percent = totalSize > 0 ? (float) size / totalSize : 0f;
                        final float speed = size * 1000f / Math.max(1, now - startTime);
                        post(() -> progressCallback.onProgress(size, percent, speed));
                    }
                }
            }
            final long downloadedSize = currentSize;
            // The check is skipped when no md5 is given and compares case-insensitively with
            // md5Of's lowercase hex; a mismatch deletes the file and sends its path to onWarning.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(apk))) {
                apk.delete();
                post(() -> progressCallback.onWarning(apk.getAbsolutePath()));
                return;
            }
            post(() -> progressCallback.onComplete(downloadedSize));
            // Posted directly rather than through post, so the install step runs even when no
            // callback is set.
            mainHandler.post(() -> installOrAskPermission(apk));
        } catch (IOException e) {
            postError(e.getMessage() == null ? "下载失败" : e.getMessage());
        }
    }

    private void installOrAskPermission(File apk) {
        // From API 26, installing needs the install-unknown-apps grant; without it the install
        // waits for the success broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            pendingApk = apk;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_AUTH_INSTALL_APK));
            return;
        }
        install(apk);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the activity is started from a Service context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider"; a FileProvider with that
            // authority, whose paths cover the update directory, must be declared, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns 32 lowercase hex characters; %02x formats a negative byte as its unsigned value, so
     * (byte) -1 becomes "ff".
     */
    private static String md5Of(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped in IOException so that download's catch block reports it as a download
            // error.
            throw new IOException(e);
        }
    }

    private void postError(String error) {
        post(() -> progressCallback.onError(error));
    }

    /** Runs a callback call on the main thread when a callback is set. */
    private void post(Runnable call) {
        // The callback is checked when the runnable runs, not when it is posted, so a callback
        // cleared in between sees no event.
        mainHandler.post(() -> {
            if (progressCallback != null) {
                call.run();
            }
        });
    }
}
