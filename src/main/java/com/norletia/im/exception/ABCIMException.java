package com.norletia.im.exception;

/**
 * im sdk 使用错误 (如未注册的消息类型)
 */
public class ABCIMException extends RuntimeException {

    public ABCIMException(String message) {
        super(message);
    }
}
