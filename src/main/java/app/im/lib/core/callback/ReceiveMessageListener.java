package app.im.lib.core.callback;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * 聊天页关心的消息事件: 收到、发出、撤回、删除 (主线程)
 */
public interface ReceiveMessageListener {

	/** isLatestMsg is false for messages that arrive with an offline sync. */
	default void onMessageReceived(JKIMMessage message, boolean isLatestMsg) {
	}

	void onMessageSent(JKIMMessage message);

	void onMessageRecalled(JKIMMessage message);

	void deleteMessages(Long[] ids);
}
