/*
 * Reports an IM query's result through onSuccess, or its error code through onError.
 */
package app.im.lib.core.callback;

import com.ralvonia.imlib.model.JKIMErrorCode;

/**
 * IM 查询结果回调 (主线程)
 */
public interface ResultCallback<T> {

	void onSuccess(T result);

	void onError(JKIMErrorCode errorCode);
}
