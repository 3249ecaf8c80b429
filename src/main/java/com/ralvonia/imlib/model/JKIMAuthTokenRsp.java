package com.ralvonia.imlib.model;

/**
 * 申请 IM token 的结果: mid 与长连接登录用的 token
 */
public class JKIMAuthTokenRsp {
    private long mid;
    private String token;

    public long getMid() {
        return mid;
    }

    public String getToken() {
        return token;
    }
}
