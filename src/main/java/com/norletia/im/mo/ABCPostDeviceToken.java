package com.norletia.im.mo;

/**
 * 上报给 im 服务的推送 token
 */
public class ABCPostDeviceToken {
    public String xmDeviceToken;
    public String hwDeviceToken;
}
