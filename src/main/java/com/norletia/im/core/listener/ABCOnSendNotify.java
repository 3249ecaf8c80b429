/*
 * One-method listener whose ABCMessage carries its current send status.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * 消息发出 (状态变化) 通知
 */
public interface ABCOnSendNotify {
    void onSendNotify(ABCMessage message);
}
