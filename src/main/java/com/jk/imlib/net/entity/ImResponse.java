/*
 * Read-only generic response envelope; the caller picks the payload type.
 */
package com.jk.imlib.net.entity;

import java.io.Serializable;

/**
 * IM 服务接口的应答外壳：code 为 0 时 data 有效，否则 message 说明原因。
 */
public class ImResponse<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Any nonzero code, negative ones included, is a failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
