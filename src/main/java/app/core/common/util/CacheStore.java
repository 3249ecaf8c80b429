/*
 * Keeps one named private preference file per instance. Strings and longs are stored directly
 * through SharedPreferences, and whole objects go through a SharedPreferencesUtils helper opened
 * with the same context and name. Every direct write is queued with apply(), so the call returns
 * before the value reaches disk, while later reads in the same process already see it. get/put and
 * getObject/putObject are the same pair under two names.
 */
package app.core.common.util;

import android.content.Context;

import cn.ralvonia.api.utils.SharedPreferencesUtils;

/**
 * 按名字打开的一份本地缓存（SharedPreferences）；对象值须可序列化
 */
public class CacheStore {

    private final Context context;
    private final String name;
    private final SharedPreferencesUtils objects;

    public CacheStore(Context context, String name) {
        // Holding the application context, when there is one, keeps the store from pinning the
        // Activity that created it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.objects = new SharedPreferencesUtils(this.context, name);
    }

    private android.content.SharedPreferences preferences() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /**
     * @param value null 时删除
     */
    public void putString(String key, String value) {
        // A null value removes the key, so a later getString returns the caller's default rather
        // than null.
        if (value == null) {
            remove(key);
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public Object get(String key) {
        return objects.getObj(key);
    }

    public void put(String key, Object value) {
        objects.saveObj(key, value);
    }

    public Object getObject(String key) {
        return objects.getObj(key);
    }

    public void putObject(String key, Object value) {
        objects.saveObj(key, value);
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
