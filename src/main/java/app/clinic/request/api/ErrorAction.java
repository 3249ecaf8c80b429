/*
 * RxJava error callback that logs the error, picks a message for it and hands that message to
 * showError, which subclasses implement.
 */
package app.clinic.request.api;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.x5.R;

import lib.base.core.context.AppContextHolder;

import rx.functions.Action1;

public abstract class ErrorAction<T> implements Action1<T> {

    @Override
    public void call(T error) {
        LogUtils.e(error);
        // The tests run on the value at runtime: a LegacyStateException or ResponseException shows
        // its own message; anything else, null included since instanceof is false for null, shows
        // the net_error string.
        showError(error instanceof LegacyStateException
                        ? ((LegacyStateException) error).getMessage()
                        : error instanceof ResponseException
                        ? ((ResponseException) error).getMessage()
                        : AppContextHolder.getContext().getString(R.string.net_error));
    }

    public abstract void showError(String msg);

}
