/*
 * Links the JKIMScanMessage content type to a MessageAction by returning its class from
 * contentClass; it declares nothing else.
 */
package app.im.shell.msg.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imshell.extmsg.model.JKIMScanMessage;

import app.im.action.MessageAction;

/**
 * 处理 JKIMScanMessage 消息
 */
public class ScanMessageAction implements MessageAction {

	@Override
	public Class<? extends JKIMMessageContent> contentClass() {
		return JKIMScanMessage.class;
	}
}
