/*
 * Extends the IM library's send callback with one extra hook for the chat page.
 */
package com.jk.imlib.listener;

import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.message.system.ABCMessage;

/**
 * 聊天页的发送回调: onReadyAttached 在交给 im 客户端之前
 */
public interface MessageCallback extends ABCISendMessageCallback {
    void onReadyAttached(ABCMessage message);
}
