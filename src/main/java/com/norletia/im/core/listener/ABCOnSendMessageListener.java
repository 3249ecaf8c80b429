/*
 * onSend returns an ABCMessage, so a listener can hand back a changed one; onSent answers with a
 * boolean.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * 发送前回调: 可修改即将发出的消息
 */
public interface ABCOnSendMessageListener {
    ABCMessage onSend(ABCMessage message);

    boolean onSent(ABCMessage message);
}
