package com.norletia.im.core.message.system;

/**
 * 聊天室消息: 不入库, 只分发给在线的接收监听
 */
public class ABCRoomMessage extends ABCMessage {
}
