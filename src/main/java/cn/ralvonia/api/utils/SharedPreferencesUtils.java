/*
 * Wraps one named private preferences file. Booleans and longs are stored natively, while any
 * object is Java-serialized and kept as a Base64 string. Writes use apply(), so they are visible
 * to reads at once and reach disk later. Serialization and decoding failures are logged, never
 * thrown.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 按名字打开的一份 SharedPreferences；对象值以序列化后的 Base64 文本保存
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        // Instances opened with the same name share one underlying file, so their keys can
        // overwrite each other.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveBooleanKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanKey(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveLongKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long loadLongKey(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 保存可序列化的对象；null 时删除
     */
    public void saveObj(String key, Object value) {
        if (value == null) {
            removeKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Base64.DEFAULT inserts line breaks into the text; decoding with the same flag in
            // getObj accepts them.
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * @return 保存过的对象，没有或无法读出时为 null
     */
    public Object getObj(String key) {
        String text = preferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Corrupt Base64, a class that no longer deserializes, or any other read error is
            // logged and returns null, the same result as a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
