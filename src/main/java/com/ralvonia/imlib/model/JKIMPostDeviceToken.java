/*
 * Public-field bean serialized whole; a null vendor token is skipped when results are reported.
 */
package com.ralvonia.imlib.model;

/**
 * 绑定/解绑厂商推送 token 的请求体
 */
public class JKIMPostDeviceToken {
    public String xmDeviceToken;
    public String hwDeviceToken;
    public String pushKey;
    public String pushSecret;
}
