/*
 * Carries one voip control message from sender to receiver together with its content object.
 * obtain fills only sender, receiver and content, so objName and raw stay null until set directly.
 */
package com.norletia.im.core.message.system;

import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * voip 控制消息: 不入库, 由发送方直接发给接收方; objName/raw 为内容的类型与编码
 */
public class ABCVOIPControlMessage {

    public String sender;
    public String receiver;
    public String objName;
    public String raw;
    public ABCMessageContent content;

    public static ABCVOIPControlMessage obtain(String sender, String receiver, ABCMessageContent content) {
        ABCVOIPControlMessage message = new ABCVOIPControlMessage();
        message.sender = sender;
        message.receiver = receiver;
        message.content = content;
        return message;
    }
}
