/*
 * Links the JKIMAudioCallMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMAudioCallMessage 消息
 */
public class AudioCallMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMAudioCallMessage.class;
	}
}
