/*
 * Event classes posted through EventBus: offline message sync beginning and ending, a conversation
 * update, and a received message with its conversation. Each event carries its data in final
 * fields that its constructor sets.
 */
package app.im.shell.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imshell.bean.JKIMUIConversation;

/**
 * EventBus 事件: 离线消息同步开始与结束, 会话更新, 收到消息
 */
public class ImEvents {

	/**
	 * Carries no data; the event's type alone is the signal.
	 */
	public static class SyncBegin {
	}

	public static class SyncEnd {
		/** 0 after a normal end, -1 after a failed sync. */
		public final int error;

		public SyncEnd(int error) {
			this.error = error;
		}
	}

	public static class ConversationUpdated {
		public final JKIMUIConversation conversation;

		public ConversationUpdated(JKIMUIConversation conversation) {
			this.conversation = conversation;
		}
	}

	public static class MessageReceived {
		public final JKIMUIConversation conversation;
		public final JKIMMessage message;
		public final boolean isSync;

		public MessageReceived(JKIMUIConversation conversation, JKIMMessage message, boolean isSync) {
			this.conversation = conversation;
			this.message = message;
			this.isSync = isSync;
		}
	}
}
