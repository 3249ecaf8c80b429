package com.ralvonia.imlib.core.message.system;

/**
 * 聊天室消息: 不入库, 直接交给接收监听
 */
public class JKIMRoomMessage extends JKIMMessage {
}
