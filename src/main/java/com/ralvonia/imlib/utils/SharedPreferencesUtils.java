/*
 * Process-wide store for the IM login state, device id, push tokens and per-conversation sync
 * keys, kept in the private "jkim" SharedPreferences file. getInstance creates the single object
 * lazily from JKIMClient's context, and the constructor copies the fixed keys into fields once.
 * Getters then answer from those fields. Setters update the field and write through with a
 * synchronous commit, but only when the value changed. Sync keys and arbitrary objects skip the
 * cache and go straight to the preferences; objects go through Java serialization and Base64.
 */
package com.ralvonia.imlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ralvonia.imlib.core.JKIMClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtils {

    private static final String DEVICE_ID_KEY = "jkim_device_id";
    private static final String USER_ID_KEY = "jkim_user_id";
    private static final String MID_KEY = "jkim_mid";
    private static final String AUTH_TOKEN_KEY = "jkim_auth_token";
    private static final String SYNC_KEY_PREFIX = "jkim_sync_key";

    private static final String MI_PUSH_TOKEN_KEY = "jkim_mi_push_token";
    private static final String MI_PUSH_APP_KEY_KEY = "jkim_mi_push_app_key";
    private static final String MI_PUSH_APP_SECRET_KEY = "jkim_mi_push_app_secret";

    private static final String HUAWEI_PUSH_TOKEN_KEY = "jkim_huawei_push_token";
    private static final String HUAWEI_PUSH_APP_KEY_KEY = "jkim_huawei_push_app_key";
    private static final String HUAWEI_PUSH_APP_SECRET_KEY = "jkim_huawei_push_app_secret";

    private String userId;
    private String deviceId;
    private long mid;
    private String authToken;
    private String miPushToken;
    private String miPushAppKey;
    private String miPushAppSecret;
    private String huaweiPushToken;
    private String huaweiPushAppKey;
    private String huaweiPushAppSecret;

    /**
     * Published through volatile so the double-checked locking in getInstance never hands a partly
     * constructed object to another thread.
     */
    private static volatile SharedPreferencesUtils instance;

    protected SharedPreferences preferences;
    /**
     * One editor is reused for every write; each save method commits right after putting, so no
     * edit stays pending between calls.
     */
    protected SharedPreferences.Editor editor;

    private SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("jkim", Context.MODE_PRIVATE);
        editor = preferences.edit();
        loadFromPreferences();
    }

    public static SharedPreferencesUtils getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    // JKIMClient must already hold a context when the first call arrives; that
                    // context is used once to open the preferences file.
                    Context context = JKIMClient.getInstance().getContext();
                    instance = new SharedPreferencesUtils(context);
                }
            }
        }
        return instance;
    }

    private void loadFromPreferences() {
        // Absent keys load as empty strings and mid as -1. These are the same values cleanUserInfo
        // writes back, so a cleared store and a fresh install read alike.
        userId = preferences.getString(USER_ID_KEY, "");
        deviceId = preferences.getString(DEVICE_ID_KEY, "");
        mid = preferences.getLong(MID_KEY, -1L);
        authToken = preferences.getString(AUTH_TOKEN_KEY, "");

        miPushToken = preferences.getString(MI_PUSH_TOKEN_KEY, "");
        miPushAppKey = preferences.getString(MI_PUSH_APP_KEY_KEY, "");
        miPushAppSecret = preferences.getString(MI_PUSH_APP_SECRET_KEY, "");

        huaweiPushToken = preferences.getString(HUAWEI_PUSH_TOKEN_KEY, "");
        huaweiPushAppKey = preferences.getString(HUAWEI_PUSH_APP_KEY_KEY, "");
        huaweiPushAppSecret = preferences.getString(HUAWEI_PUSH_APP_SECRET_KEY, "");
    }

    /**
     * Serializes obj with ObjectOutputStream, stores the bytes as a Base64 string under key and
     * commits; obj must be Serializable. A null obj removes the key instead. On an IOException the
     * stack trace is printed and nothing is written.
     */
    void saveObject(String key, Object obj) {
        if (obj != null) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream os;
            try {
                os = new ObjectOutputStream(bo);
                os.writeObject(obj);
                byte[] b = bo.toByteArray();
                String base64 = new String(Base64.encode(b, Base64.DEFAULT));
                editor.putString(key, base64);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            editor.remove(key);
            editor.commit();
        }
    }


    <T> T loadObject(String key) {
        // Returns null when the key is absent or the stored object cannot be deserialized. The
        // cast to T is unchecked, so a stored object of another type fails with ClassCastException
        // where the caller assigns the result, not here.
        String base64 = preferences.getString(key, null);
        if (base64 != null) {
            byte[] b = Base64.decode(base64, Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(b);
            try {
                ObjectInputStream oi = new ObjectInputStream(bi);
                T t = (T) oi.readObject();
                return t;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }




    public String loadString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }



    /**
     * Writes straight to the preferences without touching the cached fields, and commit blocks
     * until the value is written.
     */
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    private void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    private void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // TextUtils.equals treats two nulls as equal, so repeating the current value, including
        // null, causes no disk write.
        if (TextUtils.equals(userId, this.userId)) {
            return;
        }
        this.userId = userId;
        saveString(SharedPreferencesUtils.USER_ID_KEY, userId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        if (TextUtils.equals(deviceId, this.deviceId)) {
            return;
        }
        this.deviceId = deviceId;
        saveString(SharedPreferencesUtils.DEVICE_ID_KEY, deviceId);
    }

    public long getMid() {
        return mid;
    }

    /**
     * Skips the write when unchanged; -1 is the no-user value used by loadFromPreferences and
     * cleanUserInfo.
     */
    public void setMid(long mid) {
        if (mid == this.mid) {
            return;
        }
        this.mid = mid;
        saveLong(MID_KEY, mid);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        if (TextUtils.equals(authToken, this.authToken)) {
            return;
        }
        this.authToken = authToken;
        saveString(AUTH_TOKEN_KEY, authToken);
    }

    /**
     * Read from the preferences on each call rather than cached. The key joins the prefix and
     * toMid with an underscore, e.g. toMid 42 reads "jkim_sync_key_42". A conversation that was
     * never synced yields 0.
     */
    public long getSyncKey(long toMid) {
        return preferences.getLong(SYNC_KEY_PREFIX + "_" + toMid, 0L);
    }

    public void setSyncKey(long toMid, long syncKey) {
        // Always commits, even when syncKey equals the stored value, since there is no cached copy
        // to compare against.
        saveLong(SYNC_KEY_PREFIX + "_" + toMid, syncKey);
    }

    public String getMiPushToken() {
        return miPushToken;
    }

    public void setMiPushToken(String miPushToken) {
        if (TextUtils.equals(miPushToken, this.miPushToken)) {
            return;
        }
        this.miPushToken = miPushToken;
        saveString(MI_PUSH_TOKEN_KEY, miPushToken);
    }

    public String getMiPushAppKey() {
        return miPushAppKey;
    }

    public void setMiPushAppKey(String miPushAppKey) {
        if (TextUtils.equals(miPushAppKey, this.miPushAppKey)) {
            return;
        }
        this.miPushAppKey = miPushAppKey;
        saveString(MI_PUSH_APP_KEY_KEY, miPushAppKey);
    }

    public String getMiPushAppSecret() {
        return miPushAppSecret;
    }

    public void setMiPushAppSecret(String miPushAppSecret) {
        if (TextUtils.equals(miPushAppSecret, this.miPushAppSecret)) {
            return;
        }
        this.miPushAppSecret = miPushAppSecret;
        saveString(MI_PUSH_APP_SECRET_KEY, miPushAppSecret);
    }

    public String getHuaweiPushToken() {
        return huaweiPushToken;
    }

    public void setHuaweiPushToken(String huaweiPushToken) {
        if (TextUtils.equals(huaweiPushToken, this.huaweiPushToken)) {
            return;
        }
        this.huaweiPushToken = huaweiPushToken;
        saveString(HUAWEI_PUSH_TOKEN_KEY, huaweiPushToken);
    }

    public String getHuaweiPushAppKey() {
        return huaweiPushAppKey;
    }

    public void setHuaweiPushAppKey(String huaweiPushAppKey) {
        if (TextUtils.equals(huaweiPushAppKey, this.huaweiPushAppKey)) {
            return;
        }
        this.huaweiPushAppKey = huaweiPushAppKey;
        saveString(HUAWEI_PUSH_APP_KEY_KEY, huaweiPushAppKey);
    }

    public String getHuaweiPushAppSecret() {
        return huaweiPushAppSecret;
    }

    public void setHuaweiPushAppSecret(String huaweiPushAppSecret) {
        if (TextUtils.equals(huaweiPushAppSecret, this.huaweiPushAppSecret)) {
            return;
        }
        this.huaweiPushAppSecret = huaweiPushAppSecret;
        saveString(HUAWEI_PUSH_APP_SECRET_KEY, huaweiPushAppSecret);
    }

    /**
     * Resets mid, auth token and user id to their load defaults; the device id, push settings and
     * sync keys are left in place.
     */
    public void cleanUserInfo() {
        setMid(-1L);
        setAuthToken("");
        setUserId("");
    }

}
