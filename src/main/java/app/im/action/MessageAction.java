package app.im.action;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 一类消息内容的处理; ActionRegistry 按内容类的 actionName 找到它
 */
public interface MessageAction {

	/** The content class this action handles. */
	Class<? extends JKIMMessageContent> contentClass();
}
