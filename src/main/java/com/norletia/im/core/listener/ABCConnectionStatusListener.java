/*
 * Callback for connection state changes and for failures given as an integer code.
 */
package com.norletia.im.core.listener;

import com.norletia.im.mo.ABCConnectState;

/**
 * 连接状态监听
 */
public interface ABCConnectionStatusListener {
    void onConnectStatusChange(ABCConnectState state);

    void onFail(int errorCode);
}
