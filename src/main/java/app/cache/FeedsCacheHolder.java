/*
 * Stores one map of string keys to long values as a single Gson JSON string in a private
 * SharedPreferences file. Readers get the whole map back and writers replace it whole, so an
 * update is a read, change and write. The shared instance holds only the Gson converter.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import lib.base.core.context.AppContextHolder;

/**
 * Feed state kept across starts: the newest feed time axis each user has seen, by userid.
 */
public class FeedsCacheHolder {
    private static final String PREFS_NAME = "feeds_cache";
    private static final String KEY_TIME_AXIS_MAP = "time_axis_map";

    private static volatile FeedsCacheHolder instance;

    private final Gson gson = new Gson();

    public static FeedsCacheHolder getInstance() {
        // Double-checked locking: the volatile field lets other threads see the instance once it
        // is assigned.
        if (instance == null) {
            synchronized (FeedsCacheHolder.class) {
                if (instance == null) {
                    instance = new FeedsCacheHolder();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing was stored yet.
     */
    public HashMap<String, Long> getTimeAxisMap() {
        String json = preferences().getString(KEY_TIME_AXIS_MAP, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }

    public void setTimeAxisMap(HashMap<String, Long> timeAxisMap) {
        // apply() saves in the background. A null map is written as JSON null, which
        // getTimeAxisMap parses back to null.
        preferences().edit().putString(KEY_TIME_AXIS_MAP, gson.toJson(timeAxisMap)).apply();
    }
}
