package com.norletia.im.core.message.content;

/**
 * 系统消息内容: 由注册的系统消息类实现时间戳、是否计未读、是否生成会话
 */
public abstract class ABCSystemMsgContent extends ABCMessageContent {

    public abstract long getTimestamp();

    /**
     * Whether the message adds to the unread count.
     */
    public abstract boolean isCountUnRead();

    /**
     * Whether the message creates a conversation.
     */
    public abstract boolean isCreateConversion();

    /**
     * The system message's type code as text.
     */
    public abstract String getSystemType();
}
