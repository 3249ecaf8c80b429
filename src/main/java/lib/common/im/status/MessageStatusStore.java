package lib.common.im.status;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps, for the running app, which chat messages failed to send and have not yet been reported to
 * the doctor. A message sent later (a resend) leaves the set; once a notification about the failures
 * is shown, the set is cleared.
 */
public final class MessageStatusStore {

    private static final Set<Long> FAILED_UNNOTIFIED = Collections.synchronizedSet(new LinkedHashSet<>());

    private MessageStatusStore() {
    }

    public static void markSent(Long messageId) {
        if (messageId != null) {
            FAILED_UNNOTIFIED.remove(messageId);
        }
    }

    public static void markFailed(Long messageId) {
        if (messageId != null) {
            FAILED_UNNOTIFIED.add(messageId);
        }
    }

    /** The failures were reported; forget them. */
    public static void clearNotifiedState() {
        FAILED_UNNOTIFIED.clear();
    }
}
