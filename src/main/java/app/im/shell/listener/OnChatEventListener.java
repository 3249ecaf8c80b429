package app.im.shell.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * What the chat input area reports to its screen: a message it sends, a send that failed, and the
 * loading state while it prepares one (an upload, a recording).
 */
public interface OnChatEventListener {

    void onMessageSend(JKIMMessage message);

    void onMessageSendFailed();

    void showProgress(String msg);

    void dismissProgress();
}
