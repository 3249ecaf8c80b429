/*
 * Notifies of deleted messages, by any number of ids, including none, and of one updated message.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

public interface JKIMOnMessageNotifyListener {
    void onMessageDel(Long... ids);

    void onMessageUpdate(JKIMMessage message);
}
