/*
 * Reduces a QQ or WeChat profile to the one value the rest of the code reads, the openid, with one
 * factory for each profile type.
 */
package com.ralvonia.api.thirdplatform;

import com.ralvonia.api.thirdplatform.net.model.QQUserInfo;
import com.ralvonia.api.thirdplatform.net.model.WeChatUserInfo;

/**
 * The signed-in user of a third-party platform.
 */
public class ThirdUserInfo {
    private final String openId;

    /**
     * Private, so every instance comes from a valueOf factory; a null openid in the profile stays
     * null here.
     */
    private ThirdUserInfo(String openId) {
        this.openId = openId;
    }

    public static ThirdUserInfo valueOf(QQUserInfo info) {
        return new ThirdUserInfo(info.getOpenId());
    }

    public static ThirdUserInfo valueOf(WeChatUserInfo info) {
        return new ThirdUserInfo(info.getOpenid());
    }

    public String getOpenId() {
        return openId;
    }
}
