/*
 * Generic envelope that Gson fills from IM responses. It has no setters, so values come from JSON
 * or from the three-argument constructor.
 */
package com.ralvonia.imlib.model;

/**
 * IM 服务的统一响应: code 为 0 表示成功, data 为结果
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public BaseResponse() {
    }

    public BaseResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
