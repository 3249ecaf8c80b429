/*
 * Wraps one private SharedPreferences file in a process-wide singleton. It stores the device id, a
 * per-IM-user token, the user record as Gson JSON, a log-upload timestamp and the chat font scale.
 * Writes use apply(), except setDeviceUUID and clearUserCacheData, which use commit().
 */
package com.jk.imlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvonia.core.account.AccountService;
import com.jk.imlib.bean.UserMo;

public class PreferencesUtil {
    private static final String PREFS_NAME = "abc_sp_app";

    private static final String DEVICE_ID_KEY = "device_id";
    /**
     * token
     **/
    private static final String CACHE_TOKEN_KEY = "cache_token";
    /**
     * user info
     */
    private static final String USER_INFO_KEY = "user_info";
    /**
     * upload log info
     */
    private static final String UPLOAD_LOG_KEY = "upload_log";

    /**
     * 聊天字体大小
     */
    private static final String FONT_MULTIPLE_SIZE_KEY = "font_multiple_size";

    /**
     * Volatile so the double-checked lock in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile PreferencesUtil instance;
    private Context context;
    private Gson gson;

    private PreferencesUtil(Context context) {
        this.context = context;
        gson = new Gson();
    }

    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesUtil.class) {
                if (instance == null) {
                    // Holds the application context, so the Context passed to the first call is
                    // only used to reach it.
                    instance = new PreferencesUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    public String getDeviceUUID() {
        return getPreferences().getString(DEVICE_ID_KEY, "");
    }

    public void setDeviceUUID(String uuid) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(DEVICE_ID_KEY, uuid);
        editor.commit();
    }

    public void setCacheToken(String token) {
        // Tokens are stored only while logged in. The key is the prefix plus the IM user id, so
        // user "u7" gets "cache_tokenu7", and users never share a token.
        if(!AccountService.getInstance().isLogin()){
            return;
        }
        getPreferences().edit().putString(CACHE_TOKEN_KEY + AccountService.getInstance().getUserInfo().getImUserId(), token).apply();
    }

    public void clearCacheToken(String imUserId) {
        // Writes an empty string rather than removing the key, so getCacheToken then returns "".
        getPreferences().edit().putString(CACHE_TOKEN_KEY + imUserId, "").apply();
    }

    public String getCacheToken() {
        if(!AccountService.getInstance().isLogin()){
            // Returns null when logged out, and "" when logged in but no token is stored.
            return null;
        }
        return getPreferences().getString(CACHE_TOKEN_KEY + AccountService.getInstance().getUserInfo().getImUserId(), "");
    }

    public void setUserInfo(UserMo user) {
        getPreferences().edit().putString(USER_INFO_KEY, gson.toJson(user)).apply();
    }

    public UserMo getUserInfo() {
        String userStr = getPreferences().getString(USER_INFO_KEY, "");
        // An absent or empty entry yields null instead of a parsed object.
        if (!TextUtils.isEmpty(userStr)) {
            return gson.fromJson(userStr, UserMo.class);
        }
        return null;
    }

    public void setUploadLog(long uploadTime) {
        getPreferences().edit().putLong(UPLOAD_LOG_KEY, uploadTime).apply();
    }

    public boolean isUploadLog() {
        long currentTime = System.currentTimeMillis();
        long uploadTime = getPreferences().getLong(UPLOAD_LOG_KEY, 0L);
        // True while under two minutes have passed since the stored stamp. With a stamp 90 s ago,
        // 90000 < 120000 gives true; a stamp of 0 gives false.
        return (currentTime - uploadTime) < 2 * 60 * 1000L;
    }

    public void clearUserCacheData() {
        // Removes every key in this file, including the device id and font scale, and writes
        // synchronously.
        getPreferences().edit().clear().commit();
    }

    public void setFontMultipleSize(float fontMultipleSize){
        getPreferences().edit().putFloat(FONT_MULTIPLE_SIZE_KEY, fontMultipleSize).apply();
    }

    public float getFontMultipleSize(){
        return getPreferences().getFloat(FONT_MULTIPLE_SIZE_KEY, 1.0f);
    }
}
