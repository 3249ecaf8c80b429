/*
 * Reports the stages of one message's send, each with the ABCMessage so callers can match it;
 * failures add an ABCErrorCode.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.util.ABCErrorCode;

/**
 * 单条消息发送回调: onAttached 入库后, onSuccess 服务端确认后, onError 失败
 */
public interface ABCISendMessageCallback {
    void onAttached(ABCMessage message);

    void onSuccess(ABCMessage message);

    void onError(ABCMessage message, ABCErrorCode errorCode);
}
