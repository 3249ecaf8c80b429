/*
 * Uploads log files to the backend's Logan upload endpoint. upload reads a command message and
 * asks Logan to send each listed day, with one LogUploadJob per day. Logan then hands that day's
 * file to sendLog. sendLog posts the file as multipart form data, with headers naming the user,
 * device and app build. It then deletes the file if it is a copy, calls finish, and reports the
 * result on the main thread when a callback was given. All jobs share one OkHttpClient.
 */
package app.im.shell.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dianping.logan.Logan;
import com.dianping.logan.SendLogRunnable;
import com.jk.imlib.net.entity.LoganResponse;
import com.ralvonia.bj.network.Hosts;
import com.ralvonia.imshell.extmsg.model.cmdmessage.JKIMUploadLogMessage;

import java.io.File;

import app.im.sdk.util.LoginCache;
import cn.ralvonia.api.utils.DeviceUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.PackageInfoUtils;
import lib.base.core.context.AppContextHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 日志上传: 服务端指令消息要求的静默上传, 以及用户在帮助页手动上传一天的日志. Logan 把每天的日志文件副本交给
 * LogUploadJob, 由它上传到日志服务.
 */
public class LogUploadJobs {

	private static final String UPLOAD_PATH = "/loganServer/logan/upload.json";
	private static final OkHttpClient client = new OkHttpClient();

	/** Uploads each day the command names, with its pull task id, without telling the user. */
	public static void upload(JKIMUploadLogMessage message) {
		// A message without dates uploads nothing.
		if (message == null || message.getDates() == null) {
			return;
		}
		for (String date : message.getDates()) {
			// Each date gets its own job, so every request carries its own fileDate header.
			// Passing no callback keeps these uploads silent.
			Logan.s(new String[] {date}, new LogUploadJob(date, message.getPullTaskId(), null));
		}
	}

	/** Uploads the log file of one day; the callback (optional) is told on the main thread. */
	public static class LogUploadJob extends SendLogRunnable {

		private final String date;
		private final String pullTaskId;
		private final LogUploadCallback callback;
		/**
		 * Bound to the main looper, so the callback runs on the UI thread whatever thread Logan
		 * calls sendLog on.
		 */
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		public LogUploadJob(String date, String pullTaskId, LogUploadCallback callback) {
			this.date = date;
			this.pullTaskId = pullTaskId;
			this.callback = callback;
		}

		@Override
		public void sendLog(File logFile) {
			boolean success = false;
			try {
				Context context = AppContextHolder.get();
				String deviceId = DeviceUtil.getInstance(context).getUniqueDeviceId();
				LoginCache cache = LoginCache.getInstance();
				// The logged-in IM user, or the device when nobody is logged in.
				String unionId = cache != null && cache.getUserId() != null ? cache.getUserId() : deviceId;
				RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
				// The part's file name joins "android-", the union id, "-" and the current
				// milliseconds.
				MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("file", "android-" + unionId + "-" + System.currentTimeMillis(), file)
					.build();
				Request.Builder request = new Request.Builder()
					.url(Hosts.appendPath(Hosts.backendUrl(), UPLOAD_PATH))
					.header("appId", "2")
					.header("unionId", unionId)
					.header("platform", "1")
					.header("buildVersion", String.valueOf(PackageInfoUtils.getVersionsCode(context)))
					.header("appVersion", PackageInfoUtils.getVersionsName(context))
					.header("deviceId", deviceId)
					.header("fileDate", date)
					.post(body);
				// Added only when the caller gives a pull task id.
				if (pullTaskId != null) {
					request.header("pullTaskId", pullTaskId);
				}
				try (Response response = client.newCall(request.build()).execute()) {
					// Success needs an HTTP 2xx, a body, and a parsed code of 200. Anything else
					// counts as failure, and that includes a parse error caught below.
					if (response.isSuccessful() && response.body() != null) {
						LoganResponse result = JSON.parseObject(response.body().string(), LoganResponse.class);
						success = result != null && result.getCode() == 200;
					}
				}
			} catch (Exception e) {
				// Any exception is logged, and success stays false.
				LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
			} finally {
				// Runs on every path, including after an exception, so finish is always called.
				// Only files whose name contains ".copy" are deleted.
				if (logFile.getName().contains(".copy")) {
					logFile.delete();
				}
				finish();
			}
			final boolean uploaded = success;
			// The result is reported after finish and only when a callback was given.
			if (callback != null) {
				mainHandler.post(() -> {
					if (uploaded) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				});
			}
		}

		/**
		 * Exactly one of the two methods is called per upload, always on the main thread.
		 */
		public interface LogUploadCallback {
			void onSuccess();

			void onFailure();
		}
	}
}
