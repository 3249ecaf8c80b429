/*
 * Upload result callback whose error and progress calls also carry the result object, with
 * progress given as an int.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.model.JKIMErrorCode;

public interface JKIMResultUploadCallback<T> {
    void onSuccess(T result);

    void onError(JKIMErrorCode code, T result);

    void onProgress(int progress, T result);
}
