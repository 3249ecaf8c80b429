/*
 * Plain mutable bean for the log-upload reply; it has no success check of its own, so the 200 test
 * is left to whoever reads getCode.
 */
package com.jk.imlib.net.entity;

/**
 * 日志上传接口的应答: code 200 为成功
 */
public class LoganResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
