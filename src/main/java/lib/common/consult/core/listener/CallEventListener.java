package lib.common.consult.core.listener;

import com.ralvonia.imlib.model.ConversationType;

/**
 * Told of the voice call's outcome on the conversation it was made from: refused, timed out,
 * cancelled, or the call time to show.
 */
public interface CallEventListener {

    void onCallRefused(String userID, ConversationType jkimConversationType, String userNick);

    void onCallTimeout();

    void onCallCancel();

    void onShowTime(String userID, int showTimeType, ConversationType jkimConversationType, String userNick);
}
