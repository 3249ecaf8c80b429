/*
 * Single-method callback. The implementer decides how the given message is sent.
 */
package com.jk.imlib.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * 输入栏把要发送的消息交给聊天页
 */
public interface ABCChatListener {
    void sendMessage(ABCMessage message);
}
