package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCPushMessage;

import java.util.List;

/**
 * voip 控制消息接收监听
 */
public interface ABCOnVOIPMessageListener {
    void onRecMsg(ABCVOIPControlMessage message);

    /**
     * Called once the user is logged in to the im service.
     */
    void initCall(String uid);

    /**
     * A voip message that came by push instead of the connection.
     */
    void onRecPushMsg(ABCPushMessage message);

    /**
     * The voip messages kept for this user while offline, handed over after login.
     */
    void onSyncPushMsg(List<ABCPushMessage> pushMessages);
}
