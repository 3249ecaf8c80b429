/*
 * The three states a sent message can be in.
 */
package com.norletia.im.core.message.type;

/**
 * 消息发送状态
 */
public enum ABCSendStatus {
    SENDING,
    SENT,
    FAILED
}
