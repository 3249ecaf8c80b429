/*
 * Receives messages one by one, a call when a sync ends, and chat room messages through a separate
 * method.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;

/**
 * 消息接收监听; left 为本次同步后是否还有待收消息
 */
public interface ABCOnReceiveMessageListener {
    void onReceived(ABCMessage message, boolean left);

    void onSyncEnd();

    void onReceivedRoomMsg(ABCRoomMessage message);
}
