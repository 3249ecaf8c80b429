/*
 * Lazily creates one process-wide instance that keeps a context and returns a device identifier.
 * It tries ANDROID_ID first and otherwise returns a random UUID that is generated once and
 * persisted in private preferences.
 */
package cn.ralvonia.api.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
 */
public class DeviceUtil {

    private static volatile DeviceUtil instance;

    private final Context context;

    private DeviceUtil(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity passed by the first caller.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * the context argument of every later call is ignored.
     */
    public static DeviceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public String getUniqueDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        // The UUID is created only when none is stored under "uuid", so later calls return the
        // same value; apply() writes it to disk asynchronously.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
