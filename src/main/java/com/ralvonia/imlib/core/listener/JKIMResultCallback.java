/*
 * Generic async result: onSuccess carries the typed result, and onError carries only an error
 * code.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.model.JKIMErrorCode;

public interface JKIMResultCallback<T> {
    void onSuccess(T result);

    void onError(JKIMErrorCode code);
}
