/*
 * Records which vendor push channels the app registered. It sets static flags that
 * JKIMDeviceService reads and saves app keys and secrets to preferences for bind requests. Xiaomi
 * registration always succeeds, while Huawei registration is accepted only on a matching device.
 */
package com.ralvonia.imlib.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.ralvonia.imlib.utils.SharedPreferencesUtils;

public class JKIMPushClient {
    public static boolean hasHuawei = false;
    public static boolean hasXiaoMi = false;

    public static void registerMiPush(Context context, String appId, String appKey, String appSecret) {
        hasXiaoMi = true;
        SharedPreferencesUtils.getInstance().setMiPushAppKey(appKey);
        SharedPreferencesUtils.getInstance().setMiPushAppSecret(appSecret);
    }

    public static void registerHWPush(Application application, String appKey, String appSecret) {
        String system = JKIMDeviceService.getSystem();
        //只能用在华为的emui系统
        if (system == null || !Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            return;
        }
        SharedPreferencesUtils.getInstance().setHuaweiPushAppKey(appKey);
        SharedPreferencesUtils.getInstance().setHuaweiPushAppSecret(appSecret);
        hasHuawei = true;
    }

    public static void registerXGPush() {

    }
}
