/*
 * Hooks for narrowing a keyed conversation map, telling muted conversations and system messages
 * apart, and deciding and handling a message's status change in a conversation.
 */
package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;

import java.util.HashMap;

/**
 * 会话过滤与消息归类
 */
public interface ConversationFilter {

	HashMap<String, JKIMConversation> filterConversations(HashMap<String, JKIMConversation> conversations);

	boolean isConversationMuted(JKIMConversation conversation);

	boolean isSystemMessage(JKIMMessage message);

	boolean isStatusChangeUnread(JKIMConversation conversation, JKIMMessage message);

	boolean handleStatusChange(JKIMConversation conversation, JKIMMessage message);
}
