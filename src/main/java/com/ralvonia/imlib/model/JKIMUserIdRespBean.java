/*
 * Gson target for user/mid data. mid stays 0 if the response has none, and toString shows it for
 * logs.
 */
package com.ralvonia.imlib.model;

/**
 * 业务用户对应的 IM mid
 */
public class JKIMUserIdRespBean {
    private long mid;

    public long getMid() {
        return mid;
    }

    @Override
    public String toString() {
        return "JKIMUserIdRespBean{mid=" + mid + "}";
    }
}
