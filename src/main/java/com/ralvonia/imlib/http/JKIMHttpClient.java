/*
 * Singleton for the HTTP side of IM control: media upload for image, audio and video messages, and
 * binding or unbinding vendor push tokens. Every request goes through JKIMApiClient.call and runs
 * on the RxJava io scheduler. Upload results reach the caller's callback on JKIMClient's UI
 * handler when one exists. Push token results go to the single registered listener.
 * unBindPushTokenSync blocks the calling thread instead of subscribing.
 */
package com.ralvonia.imlib.http;

import com.ralvonia.imlib.control.IJKIMHttpApiControl;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.listener.JKIMOnPushTokenListener;
import com.ralvonia.imlib.core.listener.JKIMResultUploadCallback;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.BaseResponse;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMPostDeviceToken;
import com.ralvonia.imlib.model.JKIMPushType;
import com.ralvonia.imlib.utils.Logger;

import java.io.File;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * IM 的文件上传与推送 token 绑定(http)
 */
public class JKIMHttpClient implements IJKIMHttpApiControl {

    private static final String TAG = "JKIMHttpClient";

    /**
     * Holds one listener, and setting a new one replaces the old. While it is null, bind and
     * unbind results are only logged.
     */
    private JKIMOnPushTokenListener pushTokenListener;

    private JKIMHttpClient() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        static final JKIMHttpClient INSTANCE = new JKIMHttpClient();
    }

    public static JKIMHttpClient getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void uploadImage(JKIMMessage message, JKIMImageMessage imgMsg, JKIMResultUploadCallback<JKIMMessage> callback) {
        // The wildcard type becomes the content type of the uploaded file part.
        upload(message, imgMsg, "image/*", callback);
    }

    @Override
    public void uploadAudio(JKIMMessage message, JKIMAudioMessage audioMessage, JKIMResultUploadCallback<JKIMMessage> callback) {
        upload(message, audioMessage, "audio/*", callback);
    }

    @Override
    public void uploadVideo(JKIMMessage message, JKIMVideoMessage videoMessage, JKIMResultUploadCallback<JKIMMessage> callback) {
        upload(message, videoMessage, "video/*", callback);
    }

    /**
     * 上传本地文件, 成功后把返回的 url 写回内容; 回调在主线程
     */
    @SuppressWarnings("CheckResult")
    private void upload(final JKIMMessage message, final JKIMMediaContent content, String mediaType,
                        final JKIMResultUploadCallback<JKIMMessage> callback) {
        String path = content.getFilePath();
        // A null path or one that is not a regular file reports PARAMETER_ERROR without any
        // network call.
        if (path == null || !new File(path).isFile()) {
            postError(callback, JKIMErrorCode.PARAMETER_ERROR, message);
            return;
        }
        File file = new File(path);
        // One multipart form part named "file" carries the file name and its bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mediaType), file))
                .build();
        Request request = new Request.Builder().url(JKIMApiClient.url("upload/file")).post(body).build();
        // Pretreat turns a non-zero server code into an error, so HTTP failures and server
        // rejections both end in the error branch as NET_ERROR. If data is null, RxJava's map
        // rejects the null result, and that also ends there.
        JKIMApiClient.<Map<String, String>>call(request, Map.class)
                .subscribeOn(Schedulers.io())
                .map(Pretreat::pretreat)
                .subscribe(data -> {
                    // The URL is written to the content on the io thread before the callback is
                    // posted. A response without a "url" key sets it to null.
                    content.setUrl(data.get("url"));
                    post(() -> {
                        if (callback != null) {
                            // Progress is reported only once, at 100, just before onSuccess.
                            callback.onProgress(100, message);
                            callback.onSuccess(message);
                        }
                    });
                }, throwable -> {
                    Logger.w(TAG, "upload failed " + throwable.getMessage());
                    postError(callback, JKIMErrorCode.NET_ERROR, message);
                });
    }

    private void postError(final JKIMResultUploadCallback<JKIMMessage> callback, final JKIMErrorCode code, final JKIMMessage message) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Uses the UI handler when JKIMClient has one. Otherwise the runnable runs at once on the
     * current thread, which is the io thread for network results and the caller's thread for a
     * parameter error.
     */
    private void post(Runnable runnable) {
        if (JKIMClient.getInstance().getUIHandler() != null) {
            JKIMClient.getInstance().getUIHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void setOnPushTokenListener(JKIMOnPushTokenListener listener) {
        this.pushTokenListener = listener;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void bindPushToken(JKIMPostDeviceToken token) {
        // The whole token object, with all four fields, is serialized as the body.
        Request request = new Request.Builder().url(JKIMApiClient.url("device/bind")).post(JKIMApiClient.json(token)).build();
        JKIMApiClient.<Object>call(request, Object.class)
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> {
                            Logger.d(TAG, "bind push token code " + rsp.getCode());
                            // The listener is told only on code 0. Each non-null token is reported
                            // separately, Xiaomi first and then Huawei.
                            if (rsp.getCode() == 0 && pushTokenListener != null) {
                                if (token.xmDeviceToken != null) pushTokenListener.onBindToken(JKIMPushType.XIAOMI, token.xmDeviceToken);
                                if (token.hwDeviceToken != null) pushTokenListener.onBindToken(JKIMPushType.HUWEI, token.hwDeviceToken);
                            }
                        },
                        throwable -> Logger.w(TAG, "bind push token failed " + throwable.getMessage()));
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void unBindPushToken(JKIMPostDeviceToken token) {
        Request request = new Request.Builder().url(JKIMApiClient.url("device/unbind")).post(JKIMApiClient.json(token)).build();
        JKIMApiClient.<Object>call(request, Object.class)
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> {
                            Logger.d(TAG, "unbind push token code " + rsp.getCode());
                            // Same rule as binding: unbind is reported only on code 0, once per
                            // non-null token.
                            if (rsp.getCode() == 0 && pushTokenListener != null) {
                                if (token.xmDeviceToken != null) pushTokenListener.onUnBindToken(JKIMPushType.XIAOMI, token.xmDeviceToken);
                                if (token.hwDeviceToken != null) pushTokenListener.onUnBindToken(JKIMPushType.HUWEI, token.hwDeviceToken);
                            }
                        },
                        throwable -> Logger.w(TAG, "unbind push token failed " + throwable.getMessage()));
    }

    @Override
    public boolean unBindPushTokenSync(JKIMPostDeviceToken token) {
        Request request = new Request.Builder().url(JKIMApiClient.url("device/unbind")).post(JKIMApiClient.json(token)).build();
        try {
            // With no subscribeOn, the request runs on the calling thread. blockingFirst rethrows
            // the IOException wrapped in a RuntimeException, so HTTP failures also return false.
            BaseResponse<Object> rsp = JKIMApiClient.<Object>call(request, Object.class).blockingFirst();
            return rsp != null && rsp.getCode() == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
