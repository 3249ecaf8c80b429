package com.norletia.im.core.listener;

/**
 * 推送 token 上报结果
 */
public interface ABCOnPushTokenListener {
    void onPushToken(boolean success);
}
