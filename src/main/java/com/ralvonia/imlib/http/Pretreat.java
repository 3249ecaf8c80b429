/*
 * Unwraps a BaseResponse for use in RxJava map. A null response or a non-zero code throws
 * IllegalStateException carrying the code and server msg. Otherwise data is returned, and it may
 * itself be null.
 */
package com.ralvonia.imlib.http;

import com.ralvonia.imlib.model.BaseResponse;

/**
 * 取出 IM 服务响应的 data; code 不为 0 时抛出带服务端说明的异常
 */
public class Pretreat {

    public static <T> T pretreat(BaseResponse<T> response) throws Exception {
        if (response == null) {
            throw new IllegalStateException("empty response");
        }
        if (response.getCode() != 0) {
            throw new IllegalStateException("code " + response.getCode() + ": " + response.getMsg());
        }
        return response.getData();
    }
}
