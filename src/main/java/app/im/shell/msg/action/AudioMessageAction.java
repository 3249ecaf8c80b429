/*
 * Links the JKIMAudioMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMAudioMessage 消息
 */
public class AudioMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMAudioMessage.class;
	}
}
