package com.norletia.im.control;

import com.norletia.im.core.listener.ABCOnPushTokenListener;
import com.norletia.im.mo.ABCPostDeviceToken;

/**
 * im 服务的 http 接口
 */
public interface IMHttpClient {

    void setPushTokenListener(ABCOnPushTokenListener listener);

    /**
     * Posts the device's push tokens for the logged-in user; true when the service took them.
     */
    boolean postDeviceToken(ABCPostDeviceToken token);
}
