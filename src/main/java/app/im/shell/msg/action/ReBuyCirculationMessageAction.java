/*
 * Links the JKIMReBuyCirculationMessage content type to a MessageAction by returning its class
 * from contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyCirculationMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMReBuyCirculationMessage 消息
 */
public class ReBuyCirculationMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMReBuyCirculationMessage.class;
	}
}
