/*
 * Finds the other party of a message's conversation, as an id and a system.
 */
package app.im.sdk.util;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;

/**
 * 消息所属会话的对方: 自己发出的消息对方是接收者, 否则是发送者
 */
public class MessageKeys {

	private static boolean isOwn(JKIMMessage message, JKIMUserInfo currentUser) {
		// A message counts as own only when both sender uid and sender system match. A null user
		// or uid makes every message foreign, so the sender is returned.
		return currentUser != null && currentUser.getUid() != null && currentUser.getUid().equals(message.getSender())
			&& currentUser.getSystem() == message.getSenderSystem();
	}

	public static String targetId(JKIMMessage message, JKIMUserInfo currentUser) {
		return isOwn(message, currentUser) ? message.getReceiver() : message.getSender();
	}

	public static int targetSystem(JKIMMessage message, JKIMUserInfo currentUser) {
		return isOwn(message, currentUser) ? message.getReceiverSystem() : message.getSenderSystem();
	}
}
