package com.norletia.im.core.message.content;

/**
 * 系统消息内容: 由注册的系统消息类实现时间戳
 */
public abstract class ABCSystemMsgContent extends ABCMessageContent {

    public abstract long getTimestamp();
}
