/*
 * A default result callback that logs any error code at info level and ignores successful results;
 * subclasses override either method.
 */
package com.jk.imlib.utils;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.util.ABCErrorCode;

public class IMABCResultCallback<T> implements ABCResultCallback<T> {
    @Override
    public void onError(ABCErrorCode abcErrorCode) {
        LogUtils.i("IMABCResultCallback默认实现：abcErrorCode->"+abcErrorCode);
    }

    @Override
    public void onSuccess(T data) {

    }
}
