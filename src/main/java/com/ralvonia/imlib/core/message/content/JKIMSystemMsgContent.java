package com.ralvonia.imlib.core.message.content;

/**
 * 系统消息内容: 由注册的系统消息类实现时间戳、是否计未读、是否生成会话
 */
public abstract class JKIMSystemMsgContent extends JKIMMessageContent {

    public abstract long getTimestamp();

    public abstract boolean isCountUnRead();

    public abstract boolean isCreateConversion();

    /** The system message's type code as text. */
    public abstract String getSystemType();
}
