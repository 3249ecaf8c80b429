package app.clinic.request.api;

import app.core.common.util.ToastUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.x5.R;

import lib.base.core.context.AppContextHolder;

import rx.Subscriber;

/**
 * Default error handling: log, show a toast, then run onCompleted.
 */
@Deprecated
public class NetworkSubscriber<T> extends Subscriber<T> {

    public NetworkSubscriber() {
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    /**
     * The default error handling; subscribers may override this name (or onError) instead.
     */
    public void a(Throwable e) {
        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
        // Only LegacyStateException shows its own message. Every other error shows the generic
        // net_error text.
        if (e instanceof LegacyStateException) {
            ToastUtils.show(AppContextHolder.getContext(), e.getMessage());
        } else {
            ToastUtils.show(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.net_error));
        }
        // A subclass can put shared cleanup in onCompleted and have it run after a failure too.
        onCompleted();
    }

    @Override
    public void onCompleted() {
        d();
    }

    /**
     * Completion under the name some subscribers override.
     */
    public void d() {
    }

    /**
     * A value goes to onSuccess and h; a subscriber overrides one of them, or onNext itself.
     */
    @Override
    public void onNext(T data) {
        onSuccess(data);
        h(data);
    }

    public void onSuccess(T data) {
    }

    public void h(T data) {
    }
}
