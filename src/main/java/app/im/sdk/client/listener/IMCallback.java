package app.im.sdk.client.listener;

import com.ralvonia.imlib.model.JKIMErrorCode;

/**
 * IM 操作结果回调. The SDK reports a failure through onFailure; callers of the app implement it as
 * onError, which onFailure hands on to.
 */
public interface IMCallback<T> {

	void onSuccess(T t);

	default void onFailure(JKIMErrorCode code) {
		onError(code);
	}

	default void onError(JKIMErrorCode code) {
	}
}
