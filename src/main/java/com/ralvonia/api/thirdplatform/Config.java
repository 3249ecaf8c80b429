package com.ralvonia.api.thirdplatform;

/**
 * App id and secret the app is registered with on a third-party platform.
 */
public class Config {
    private final String appId;
    private final String appSecret;

    public Config(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
