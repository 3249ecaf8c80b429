/*
 * Wraps a Context to read the unique device id from DeviceUtil. Both factories build a fresh
 * wrapper on each call, and no id is cached.
 */
package common.device.info.helper;

import android.content.Context;

import cn.ralvonia.api.utils.DeviceUtil;

/**
 * 设备信息
 */
public class AppInitHelper {

    private final Context context;

    private AppInitHelper(Context context) {
        this.context = context;
    }

    public static AppInitHelper of(Context context) {
        return new AppInitHelper(context);
    }

    public static AppInitHelper getInstance(Context context) {
        return of(context);
    }

    public String getDeviceId() {
        return DeviceUtil.getInstance(context).getUniqueDeviceId();
    }
}
