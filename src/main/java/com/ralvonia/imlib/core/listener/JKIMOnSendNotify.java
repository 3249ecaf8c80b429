/*
 * Callback that takes one message through onSendNotify, for send notifications.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

public interface JKIMOnSendNotify {
    void onSendNotify(JKIMMessage message);
}
