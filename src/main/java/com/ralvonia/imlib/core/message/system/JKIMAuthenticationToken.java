/*
 * Plain bean for the login packet body. JKIMMessageParse turns it into json with Gson when packing
 * op 7 and maps op 7 json back into it on unpack. The field names are therefore the json keys, so
 * renaming a field changes the wire format.
 */
package com.ralvonia.imlib.core.message.system;

/**
 * 长连接登录(op 7)的消息体, 以 json 发送
 */
public class JKIMAuthenticationToken {
    private int app;
    private int sdkVersion;
    private String version;
    private String platform;
    private String deviceId;
    private String mid;
    private String jwtToken;
    /**
     * Sent as a json array; when left null, Gson with default settings omits the key.
     */
    private int[] accepts;

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public int[] getAccepts() {
        return accepts;
    }

    public void setAccepts(int[] accepts) {
        this.accepts = accepts;
    }
}
