// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the app asks of the push service. There is no push service behind it: the client id
 * stays null until a test delivers one through {@link GTIntentService#deliverClientId}, and
 * feedback messages are recorded but never sent.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** Every sendFeedbackMessage call, as "taskId|messageId|actionId", oldest first. */
    public static final List<String> feedbackMessages = Collections.synchronizedList(new ArrayList<String>());

    private volatile String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The client id the push service assigned, or null while none has been assigned. */
    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * Records the receipt. Returns false: with no push service there is nobody to send it to.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbackMessages.add(taskId + "|" + messageId + "|" + actionId);
        return false;
    }

    /** Sets the client id that getClientid reports (used by GTIntentService.deliverClientId). */
    void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** Forgets the client id and the recorded feedback (for tests). */
    public static void reset() {
        INSTANCE.clientId = null;
        feedbackMessages.clear();
    }
}
