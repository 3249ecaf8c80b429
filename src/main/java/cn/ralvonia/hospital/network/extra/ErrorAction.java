/*
 * Reusable RxJava error callback that logs the failure, picks a readable message and hands it to
 * errorMsg.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.core.context.ContextManager;

import rx.functions.Action1;

/**
 * 网络请求错误回调
 */

public abstract class ErrorAction<T> implements Action1<T> {

    /**
     * T is unconstrained, so the checks below work on whatever object is passed; anything that is
     * neither ResponseException type falls through to the generic text.
     */
    @Override
    public void call(T throwable) {
        LogUtils.e(throwable);
        String errorMsg;
        // Both the local ResponseException and the library's one are checked, since either may
        // reach this callback.
        if (throwable instanceof ResponseException) {
            errorMsg = ((ResponseException) throwable).getMessage();

        } else if (throwable instanceof com.ralvonia.bj.network.exception.ResponseException) {
            errorMsg = ((com.ralvonia.bj.network.exception.ResponseException) throwable).getMessage();

        } else {
            // Fallback for transport or parsing failures that carry no server message.
            errorMsg = ContextManager.getContext().getString(R.string.net_error);
        }
        errorMsg(errorMsg);
    }

    /**
     * Receives the final text only; the original exception is not passed on.
     */
    public abstract void errorMsg(String message);
}
