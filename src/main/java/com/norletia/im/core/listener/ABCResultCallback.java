/*
 * Generic async result: a T on success or an ABCErrorCode on failure.
 */
package com.norletia.im.core.listener;

import com.norletia.im.util.ABCErrorCode;

/**
 * 异步操作结果回调
 */
public interface ABCResultCallback<T> {
    void onSuccess(T t);

    void onError(ABCErrorCode errorCode);
}
