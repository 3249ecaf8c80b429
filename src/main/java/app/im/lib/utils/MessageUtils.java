package app.im.lib.utils;

import android.text.TextUtils;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * The other party of a message, seen from the signed-in user: the receiver of what the user sent,
 * the sender of what the user received.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static boolean isSentBy(JKIMMessage message, String selfUid) {
        return message != null && !TextUtils.isEmpty(selfUid) && TextUtils.equals(selfUid, message.getSender());
    }

    public static String getTargetId(JKIMMessage message, String selfUid) {
        if (message == null) {
            return null;
        }
        return isSentBy(message, selfUid) ? message.getReceiver() : message.getSender();
    }

    public static int getTargetSystem(JKIMMessage message, String selfUid) {
        if (message == null) {
            return 0;
        }
        return isSentBy(message, selfUid) ? message.getReceiverSystem() : message.getSenderSystem();
    }
}
