/*
 * Told when a conversation changes, with the changed conversation.
 */
package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMConversation;

/**
 * 会话变化
 */
public interface ConversationListener {

	void onConversationChanged(JKIMConversation conversation);
}
