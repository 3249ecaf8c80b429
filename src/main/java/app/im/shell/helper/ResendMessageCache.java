package app.im.shell.helper;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages that failed and are being sent again, by their unique id. A message stays here from the
 * resend until it is reported sent.
 */
public final class ResendMessageCache {

    private static final Map<Long, JKIMMessage> MESSAGES = new ConcurrentHashMap<>();

    private ResendMessageCache() {
    }

    public static void put(JKIMMessage message) {
        if (message != null) {
            MESSAGES.put(message.getUniqueId(), message);
        }
    }

    public static JKIMMessage get(long uniqueId) {
        return MESSAGES.get(uniqueId);
    }

    public static JKIMMessage remove(long uniqueId) {
        return MESSAGES.remove(uniqueId);
    }
}
