/*
 * OkHttp callback that turns a server reply into one listener call posted through the
 * application's mainHandler. onResponse expects a JSON object with a msg object (success, code,
 * info) and a data field. On success the data text is parsed by ResponseParser for the endpoint;
 * on failure an ApiException carries msg.info, msg.code and any parsed data. Transport failures
 * and malformed replies become an ApiException with the generic network-error text. Listener
 * exceptions are caught and logged inside the posted runnable.
 */
package app.api.doctor;

import android.util.Log;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.utils.DoctorForbiddenUtils;

import com.ralvonia.x5.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public class ResponseCallback implements okhttp3.Callback {
    private Object tag;
    private ApiEndpoint request;
    private RequestListener listener;

    public ResponseCallback(Object tag, ApiEndpoint request, RequestListener listener) {
        this.tag = tag;
        this.request = request;
        this.listener = listener;
    }

    /**
     * Static accessor for a given callback's listener; instance must be non-null.
     */
    public static RequestListener getListener(ResponseCallback instance) {
        return instance.listener;
    }

    /**
     * Ignores the exception and returns the generic network-error string, so raw exception text
     * never reaches the listener.
     */
    private String parseErrorMessage(Exception ignored) {
        return JKApplication.getGlobalContext().getString(R.string.net_error);
    }

    /**
     * The listener field is read when the posted runnable runs, not when notifyError is called.
     */
    private void notifyError(final ApiException finalError, final Object tag, final ApiEndpoint action) {
        JKApplication.mainHandler.post(new Runnable() {
            public void run() {
                if (ResponseCallback.this.listener != null) {
                    try {
                        ResponseCallback.this.listener.onError(finalError, tag, action);
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, ex);
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, Log.getStackTraceString(ex.getCause()));
                    }
                }
            }
        });
    }

    private void notifySuccess(final Object data, final Object tag, final ApiEndpoint action) {
        JKApplication.mainHandler.post(new Runnable() {
            public void run() {
                if (ResponseCallback.this.listener != null) {
                    try {
                        ResponseCallback.this.listener.onSuccess(data, tag, action);
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, ex);
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, Log.getStackTraceString(ex.getCause()));
                    }
                }

            }
        });
    }

    public void onFailure(okhttp3.Call call, IOException e) {
        LogUtils.e(LogUtils.LogType.NETWORK_LOG, request.getPath(), e);
        notifyError(new ApiException(parseErrorMessage(e)), this.tag, this.request);
        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
    }

    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            String responseString = response.body().string();
            LogUtils.i(LogUtils.LogType.NETWORK_LOG, "返回结果：" + request.getPath() + "   " + responseString);
            JSONObject resp = new JSONObject(responseString);
            JSONObject msgJson = resp.getJSONObject("msg");
            boolean success = msgJson.getBoolean("success");
            String result = resp.getString("data");
            if (success) {
                // Data texts of three characters or fewer, such as {} or [], are reported as
                // success with null data instead of being parsed.
                if (result.length() > 3) {
                    notifySuccess(ResponseParser.parseResponse(this.request, result), this.tag, this.request);
                } else {
                    notifySuccess(null, this.tag, this.request);
                }
            } else {
                // The code is read only on failure, so a success reply need not carry it.
                int code = msgJson.getInt("code");
                // When the forbidden-code handler takes the code, no listener call is made at all.
                if (DoctorForbiddenUtils.handleForbiddenCode(code)) {//判断是否是禁用异常状态码
                    return;
                }
                ApiException error = new ApiException(msgJson.getString("info"));
                error.setCode(code);
                // If parsing the error data fails, this is logged and the error is still delivered
                // without data.
                try {
                    if (result.length() > 3)
                        error.setData(ResponseParser.parseResponse(this.request, result));
                } catch (Exception ex) {
                    LogUtils.e(LogUtils.LogType.NETWORK_LOG, ex);
                }
                notifyError(error, this.tag, this.request);
            }
        } catch (Exception ex) {
            LogUtils.e(LogUtils.LogType.NETWORK_LOG, ex);
            notifyError(new ApiException(parseErrorMessage(ex)), this.tag, this.request);
        }
    }
}
