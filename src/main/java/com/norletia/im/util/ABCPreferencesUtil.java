/*
 * Stores the login token, uid, device id and the two push-channel tokens in one private
 * SharedPreferences file. Every access looks up the file again through the im client's context.
 * Missing keys read back as an empty string rather than null. Each setter is its own edit, and
 * writes are applied in memory at once and saved to disk in the background.
 */
package com.norletia.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norletia.im.core.im.ABCIMClient;

/**
 * im 登录凭据与推送 token 的本地存储 (SharedPreferences); 需在 ABCIMClient.init 之后使用
 */
public class ABCPreferencesUtil {

    private static final String NAME = "abc_im_preferences";
    private static final String KEY_TOKEN = "abc_token";
    private static final String KEY_UID = "abc_uid";
    private static final String KEY_DEVICE_ID = "abc_device_id";
    private static final String KEY_XIAOMI_TOKEN = "xiaomi_token";
    private static final String KEY_HUAWEI_TOKEN = "huawei_token";

    private static final ABCPreferencesUtil INSTANCE = new ABCPreferencesUtil();

    public static ABCPreferencesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Called on every get and set, so no context is held here. It fails if the im client has no
     * context yet.
     */
    private SharedPreferences preferences() {
        Context context = ABCIMClient.getInstance().getContext();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getABCToken() {
        // Returns an empty string, not null, when nothing is saved, so callers test with isEmpty.
        return preferences().getString(KEY_TOKEN, "");
    }

    public void setABCToken(String token) {
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getABCUid() {
        return preferences().getString(KEY_UID, "");
    }

    public void setABCUid(String uid) {
        preferences().edit().putString(KEY_UID, uid).apply();
    }

    public String getDeviceId() {
        return preferences().getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        preferences().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public String getXiaomiToken() {
        return preferences().getString(KEY_XIAOMI_TOKEN, "");
    }

    public void setXiaomiToken(String token) {
        preferences().edit().putString(KEY_XIAOMI_TOKEN, token).apply();
    }

    public String getHuweiToken() {
        return preferences().getString(KEY_HUAWEI_TOKEN, "");
    }

    public void setHuWeiToken(String token) {
        // Writes the key that getHuweiToken reads, despite the different spelling of the two
        // method names.
        preferences().edit().putString(KEY_HUAWEI_TOKEN, token).apply();
    }

    /**
     * Drops the login credentials; the push tokens belong to the device and stay.
     */
    public void loginOut() {
        // Both removals happen in one edit, so the token and uid disappear together.
        preferences().edit().remove(KEY_TOKEN).remove(KEY_UID).apply();
    }
}
