package lib.common.network.support.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import android.util.Log;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.DoctorForbiddenUtils;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import rx.Subscriber;

/**
 * Subscriber for backend calls. A value goes to onSuccess (also offered as onResult); an error
 * goes through onError -> onFailure, whose default handling lets DoctorForbiddenUtils deal with
 * the expired-token and forbidden codes and otherwise shows the server's message (or the network error
 * text). Overriding one of them and calling super keeps that handling; onFinish runs after either end.
 */
public class RequestCallback<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onResult(t);
    }

    @Override
    public void onCompleted() {
        onComplete();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        onFinish();
    }

    public void onSuccess(T t) {
    }

    public void onResult(T t) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }

    /**
     * The default handling of a failed call.
     */
    public void onFailure(Throwable e) {
        Log.e("RequestCallback", "request failed", e);
        Context context = JKApplication.getGlobalContext();
        String message;
        if (e instanceof ResponseException) {
            BaseResponse.Status status = ((ResponseException) e).getStatus();
            if (status != null && DoctorForbiddenUtils.handleForbiddenCode(status.getCode())) {
                return;
            }
            message = e.getMessage();
        } else {
            message = context == null ? null : context.getString(R.string.net_error);
        }
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
