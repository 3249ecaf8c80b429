// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.framework;

/** Holds the viewer's user info the app sets before watching. There is no live service behind it. */
public class VhallSDK {

    private static final VhallSDK INSTANCE = new VhallSDK();

    private volatile String userInfo;

    private VhallSDK() {
    }

    public static VhallSDK getInstance() {
        return INSTANCE;
    }

    /** Keeps the user info (a JSON string, see UserInfoData.toJsonString). */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /** The user info set last, or null. */
    public String getUserInfo() {
        return userInfo;
    }
}
