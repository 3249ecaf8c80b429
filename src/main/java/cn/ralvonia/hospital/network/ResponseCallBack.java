/*
 * Receives the OkHttp result of one request and turns it into ResponseListener calls posted
 * through JKApplication.handler. The body must be JSON with a msg object holding success and, on
 * failure, code and info, plus a data field. Data longer than three characters is parsed by
 * ResponseParser for the action. Transport failures, and any exception while reading or parsing,
 * reach the listener as a ResponseException carrying the net_error string.
 */
package cn.ralvonia.hospital.network;

import android.util.Log;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.DoctorForbiddenUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ResponseCallBack implements Callback {

    private Object tag;

    private Action action;

    private ResponseListener listener;

    public ResponseCallBack(Object tag, Action action, ResponseListener listener) {
        this.tag = tag;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Logs the action's url with the cause before reporting the failure.
        LogUtils.e(LogUtils.Type.NETWORK_LOG, action.getUrl(), e);
        ResponseException error = new ResponseException(getNetErrorMessage(e));
        notifyError(error,tag,action);
        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
    }

    /**
     * 获取有效的网络错误信息
     *
     * @param e
     * @return
     */
    private String getNetErrorMessage(Exception e) {
        // Ignores the exception and always returns the net_error string, so listeners get only
        // this text and not the cause.
        return  JKApplication.getJKApplicationContext().getString(R.string.net_error);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // string() reads the whole body in one go, and the body cannot be read a second time.
            String responseStr = response.body().string();

            LogUtils.i(LogUtils.Type.NETWORK_LOG, "返回结果：" + action.getUrl() + "   " + responseStr);
            JSONObject jsonObject = new JSONObject(responseStr);//解析
            JSONObject msgObj = jsonObject.getJSONObject("msg");
            boolean success = msgObj.getBoolean("success");
            // getString also returns object or array data as text, so it can be measured by length
            // and passed to ResponseParser.
            String datastr = jsonObject.getString("data");
            if (success) {
                // Data such as {} or [] (length 2) counts as empty, and success is reported with a
                // null result.
                if (datastr.length() > 3) {//低于４的都是空串
                    Object object = ResponseParser.parse(action, datastr);
                    notifySuccess(object,tag,action);
                } else {
                    notifySuccess((Object) null,tag,action);
                }
            } else {
                int case404 = msgObj.getInt("code");
                // 账号被禁用时不再通知错误
                if (DoctorForbiddenUtils.handleForbiddenCode(case404)) {
                    return;
                }
                // The error carries info as its message, the code, and any parsed data as its
                // result. A parse failure here is only logged, so the error is still delivered.
                ResponseException error = new ResponseException(msgObj.getString("info"));
                error.setCode(case404);
                try {
                    if (datastr.length() > 3) {//低于４的都是空串
                        Object object = ResponseParser.parse(action, datastr);
                        error.setResult(object);
                    }
                } catch (Exception e1) {
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, e1);
                }
                notifyError(error,tag,action);
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
            // Missing keys, non-JSON bodies and parser exceptions all end here as a generic
            // network error.
            notifyError(new ResponseException(getNetErrorMessage(e)),tag,action);
        }
    }

    /**
     * 通知错误信息
     *
     * @param error
     */
    private void notifyError(final ResponseException error, final Object tag, final Action action) {
        // Runs on JKApplication.handler's thread. An exception thrown by the listener is logged
        // with its cause's stack trace and not rethrown.
        JKApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onError(error, tag, action);
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, Log.getStackTraceString(e.getCause()));
                    }
                }
            }
        });
    }

    /**
     * 通知成功信息
     *
     * @param result
     */
    private void notifySuccess(final Object result, final Object tag, final Action action) {
        // Posted in the same way as notifyError, with the same handling of listener exceptions.
        JKApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onSuccess(result,tag,action);
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, Log.getStackTraceString(e.getCause()));
                    }
                }
            }
        });
    }
}
