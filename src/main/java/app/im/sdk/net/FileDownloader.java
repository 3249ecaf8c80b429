/*
 * Downloads a URL into a file on a new thread per call and posts the absolute path, or NET_ERROR,
 * to the callback on the main thread.
 */
package app.im.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.ralvonia.imlib.model.JKIMErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.im.sdk.client.listener.IMCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载消息附件到本地文件, 结果在主线程回调
 */
public class FileDownloader {

	private static final FileDownloader INSTANCE = new FileDownloader();

	private final OkHttpClient client = new OkHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static FileDownloader getInstance() {
		return INSTANCE;
	}

	public void download(String url, String path, IMCallback<String> callback) {
		new Thread(() -> {
			File target = new File(path);
			try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
				// A non-2xx code or missing body is turned into an exception so it takes the same
				// failure path.
				if (!response.isSuccessful() || response.body() == null) {
					throw new java.io.IOException("http " + response.code());
				}
				// Streams in 8 KB chunks; both streams close before success is posted, so the file
				// is complete by then.
				try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				}
				mainHandler.post(() -> callback.onSuccess(target.getAbsolutePath()));
			} catch (Exception e) {
				// Removes any partial file; the failure goes through onFailure, which by default
				// hands on to onError.
				target.delete();
				mainHandler.post(() -> callback.onFailure(JKIMErrorCode.NET_ERROR));
			}
		}).start();
	}
}
