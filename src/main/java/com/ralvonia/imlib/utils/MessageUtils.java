/*
 * Finds the other participant of a message relative to a given mid, and scales timestamps between
 * client and server units by 1000.
 */
package com.ralvonia.imlib.utils;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

public class MessageUtils {

    public static long getChatTargetId(JKIMMessage message, long mid) {
        if (message != null) {
            return message.getFromMid() == mid ? message.getToMid() : message.getFromMid();
        }
        return -1L;
    }

    public static long clientTimestampToServer(long clientTimestamp) {
        // Integer division truncates, e.g. 1999 becomes 1.
        return clientTimestamp / 1000L;
    }

    public static long serverTimestampToClient(long serverTimestamp) {
        return serverTimestamp * 1000L;
    }

}
