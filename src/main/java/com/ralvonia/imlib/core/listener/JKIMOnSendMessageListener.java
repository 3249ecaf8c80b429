/*
 * Single callback that is handed a message when it is sent.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

public interface JKIMOnSendMessageListener {
    void onSend(JKIMMessage message);
}
