/*
 * Hooks around messages: receipt, a chance to swap a message before sending, readiness, storage,
 * and the content types that only notify.
 */
package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

import java.util.List;

/**
 * 消息事件: 收到、发送前拦截、发送准备就绪、入库
 */
public interface MessageEventListener {

	void onReceived(JKIMMessage message, boolean isSync);

	JKIMMessage interceptSending(JKIMMessage sending);

	void onMessageReady(JKIMMessage message);

	void onMessageStored(boolean isSync, JKIMMessage message);

	/** 这些内容类型的消息只通知, 不计入会话 */
	List<String> getNotifyActionNames();
}
