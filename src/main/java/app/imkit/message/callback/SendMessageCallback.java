package app.imkit.message.callback;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMErrorCode;

/**
 * Result of sending one IM message: prepared (before it goes out), sent, or failed.
 */
public interface SendMessageCallback {

    void onPrepared(JKIMMessage message);

    void onSuccess(JKIMMessage message);

    void onError(JKIMMessage message, JKIMErrorCode errorCode);
}
