package app.crash;

import android.content.Context;
import android.content.SharedPreferences;

import lib.base.core.context.AppContextHolder;

/**
 * Crash records kept until they are uploaded: one string of "time:content" entries joined by ";",
 * and the time of the last successful upload.
 */
public class CrashLogStore {

    private static final String PREFS_NAME = "crash_log_store";
    private static final String KEY_CRASH_LOG = "crash_log";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";

    private static volatile CrashLogStore instance;

    private final SharedPreferences preferences;

    private CrashLogStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CrashLogStore getInstance() {
        if (instance == null) {
            synchronized (CrashLogStore.class) {
                if (instance == null) {
                    instance = new CrashLogStore(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public String getCrashLog() {
        return preferences.getString(KEY_CRASH_LOG, "");
    }

    /** Adds one record; ':' and ';' in the content would break the record apart, so they become spaces. */
    public void addCrash(long time, String content) {
        String record = time + ":" + content.replace(':', ' ').replace(';', ' ') + ";";
        preferences.edit().putString(KEY_CRASH_LOG, getCrashLog() + record).commit();
    }

    public void clearCrash() {
        preferences.edit().remove(KEY_CRASH_LOG).apply();
    }

    public long getLastUploadTime() {
        return preferences.getLong(KEY_LAST_UPLOAD_TIME, 0L);
    }

    public void setLastUploadTime(long lastUploadTime) {
        preferences.edit().putLong(KEY_LAST_UPLOAD_TIME, lastUploadTime).apply();
    }
}
