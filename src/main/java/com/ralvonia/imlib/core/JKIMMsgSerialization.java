package com.ralvonia.imlib.core;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 消息内容与 json 字符串之间的转换
 */
public abstract class JKIMMsgSerialization<T extends JKIMMessageContent> {

    public abstract String convertMessage(T messageContent);

    // messageCls is the registered content class of the message's tag.
    public abstract T unConvertMessage(String content, Class<? extends JKIMMessageContent> messageCls);
}
