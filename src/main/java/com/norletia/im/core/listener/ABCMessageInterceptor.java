package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * 入库前的消息拦截: 返回 true 的消息不入库、不分发
 */
public interface ABCMessageInterceptor {
    boolean intercept(ABCMessage message);
}
