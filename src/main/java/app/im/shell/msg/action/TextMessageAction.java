/*
 * Links the JKIMTextMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMTextMessage 消息
 */
public class TextMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMTextMessage.class;
	}
}
