package com.norletia.im.push;

import android.content.Context;

import com.norletia.im.push.receiver.PushType;

/**
 * 推送通道的注册: 记下本设备使用的通道 (小米/华为的推送 SDK 在此构建中为替身, 没有注册接口); 通道的 token 由各通道的接收者交给 ABCPushReceiver
 */
public final class ABCPushClient {

    private static String registeredType;

    private ABCPushClient() {
    }

    public static synchronized void registerMiPush(Context context, String miAppId, String miKey, String miAppSecret) {
        registeredType = PushType.XIAOMI;
    }

    public static synchronized void registerHWPush(Context context, String huaweiKey, String huaweiSecret) {
        registeredType = PushType.HW;
    }

    /**
     * The channel registered last, or null.
     */
    public static synchronized String getRegisteredType() {
        return registeredType;
    }
}
