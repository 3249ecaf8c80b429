/*
 * Deprecated RxJava subscriber that reports errors by toast and routes each value to onSuccess.
 */
package app.clinic.request.api;

import app.core.common.util.ToastUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.x5.R;

import lib.base.core.context.AppContextHolder;

import rx.Subscriber;

@Deprecated
public class NetworkSubscriber<T> extends Subscriber<T> {

    public NetworkSubscriber() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
        // A LegacyStateException's own message is shown; any other error shows the generic
        // net_error text.
        if (e instanceof LegacyStateException) {
            ToastUtils.show(AppContextHolder.getContext(), e.getMessage());
        } else {
            ToastUtils.show(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.net_error));
        }
        // RxJava does not call onCompleted after onError, so this call lets a subclass's
        // onCompleted run after a failure too.
        onCompleted();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * A value goes to onSuccess; a subscriber overrides it, or onNext itself.
     */
    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }
}
