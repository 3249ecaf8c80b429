/*
 * Receives chat messages with a flag for whether they came from sync, room messages, and the end
 * of sync.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;

public interface JKIMOnReceiveMessageListener {

    void onReceived(JKIMMessage message, boolean fromSync);

    void onReceivedRoomMsg(JKIMRoomMessage roomMessage);

    void onSyncEnd();
}
