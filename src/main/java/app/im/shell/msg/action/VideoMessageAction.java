/*
 * Links the JKIMVideoMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMVideoMessage 消息
 */
public class VideoMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMVideoMessage.class;
	}
}
