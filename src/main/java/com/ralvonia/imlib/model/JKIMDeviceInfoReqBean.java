/*
 * Mutable request body for device binding. Fields are set one by one, and Gson sends them as mid,
 * deviceToken and pushType. Unset numeric fields go out as 0.
 */
package com.ralvonia.imlib.model;

/**
 * 上报设备推送 token 的请求体
 */
public class JKIMDeviceInfoReqBean {
    private long mid;
    private String deviceToken;
    private int pushType;

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getMid() {
        return mid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getPushType() {
        return pushType;
    }
}
