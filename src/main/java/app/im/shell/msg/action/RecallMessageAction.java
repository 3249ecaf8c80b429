/*
 * Links the JKIMRecallMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMRecallMessage 消息
 */
public class RecallMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMRecallMessage.class;
	}
}
