package com.ralvonia.api.thirdplatform;

/**
 * Result of a platform sign-in that asks for the openid only.
 */
public class SsoInfo {
    private final String openId;

    public SsoInfo(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
