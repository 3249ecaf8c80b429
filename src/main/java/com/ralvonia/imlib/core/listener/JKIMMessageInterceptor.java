package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

public interface JKIMMessageInterceptor {

    /**
     * 消息存库之前的拦截器
     *
     * @param message 接收到的消息对象
     * @return 返回空代表这个消息不存库，返回新的对象则replace之前的对象进行存库
     */
    JKIMMessage beforeInsertDb(JKIMMessage message);
}
