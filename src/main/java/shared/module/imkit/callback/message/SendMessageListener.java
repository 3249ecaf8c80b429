package shared.module.imkit.callback.message;

import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;

/**
 * Result of sending one IM message: attached (stored, before it goes out), sent, or failed.
 */
public interface SendMessageListener extends JKIMISendMessageCallback {
}
