package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCVOIPControlMessage;

/**
 * voip 控制消息接收监听
 */
public interface ABCOnVOIPMessageListener {
    void onRecMsg(ABCVOIPControlMessage message);

    /**
     * Called once the user is logged in to the im service.
     */
    void initCall(String uid);
}
