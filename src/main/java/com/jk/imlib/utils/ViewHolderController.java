/*
 * Non-instantiable forwarder whose getInstance returns whatever the library class's own
 * getInstance returns.
 */
package com.jk.imlib.utils;

import com.norletia.imkit.messages.ABCViewHolderController;

/**
 * 聊天页取语音播放控制器的入口: 与消息列表的 provider 共用同一个控制器
 */
public final class ViewHolderController {

    private ViewHolderController() {
    }

    public static ABCViewHolderController getInstance() {
        return ABCViewHolderController.getInstance();
    }
}
