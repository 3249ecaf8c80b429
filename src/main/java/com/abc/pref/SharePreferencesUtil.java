/*
 * Keeps a few app settings (default camera and microphone state, pen type and two boolean flags)
 * in one private SharedPreferences file through a lazily created singleton. Each getter and setter
 * looks the file up by name on every call, and setters save with apply, which writes to disk
 * asynchronously.
 */
package com.abc.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private final static String sharedPrefName = "abc_sdk_sp_app";
    private final static String defaultOpenCameraKey = "default_open_camera";
    private final static String defaultOpenAudioKey = "default_open_audio";
    private final static String penTypeKey = "pen_type";
    private final static String isManagerKey = "is_manager";
    private final static String isRecordingKey = "is_recoring";
    private static volatile SharePreferencesUtil instance;
    private Context context;

    /**
     * Only the first call's context is used; its application context is kept so the singleton does
     * not hold on to an Activity.
     */
    public static SharePreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharePreferencesUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SharePreferencesUtil(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    /**
     * Reads false when the camera setting was never stored.
     */
    public boolean getDefaultOpenCamera() {
        return getPreferences().getBoolean(defaultOpenCameraKey, false);
    }

    public void setDefaultOpenCamera(boolean defaultOpenCamera) {
        getPreferences().edit().putBoolean(defaultOpenCameraKey, defaultOpenCamera).apply();
    }

    /**
     * Unlike the camera, the microphone reads true when never stored.
     */
    public boolean getDefaultOpenMic() {
        return getPreferences().getBoolean(defaultOpenAudioKey, true);
    }

    public void setDefaultOpenMic(boolean defaultOpenMic) {
        getPreferences().edit().putBoolean(defaultOpenAudioKey, defaultOpenMic).apply();
    }


    /**
     * Reads 0 when no pen type has been stored.
     */
    public int penSetting() {
        return getPreferences().getInt(penTypeKey, 0);
    }

    public void setPenType(int penType) {
        getPreferences().edit().putInt(penTypeKey, penType).apply();
    }

    /**
     * setIsManager and getIsManager use the same key, as do setIsRecording and getIsRecording, so
     * each getter reads back the value its own setter wrote.
     */
    public void setIsManager(boolean isManager) {
        getPreferences().edit().putBoolean(isRecordingKey, isManager).apply();
    }

    public boolean getIsManager() {
        return getPreferences().getBoolean(isRecordingKey, false);
    }

    public void setIsRecording(boolean isRecording) {
        getPreferences().edit().putBoolean(isManagerKey, isRecording).apply();
    }

    public boolean getIsRecording() {
        return getPreferences().getBoolean(isManagerKey, false);
    }
}
