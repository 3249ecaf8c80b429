/*
 * The lifecycle states of the im connection.
 */
package com.norletia.im.mo;

/**
 * im 连接状态
 */
public enum ABCConnectState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_KICKED_OFFLINE,
    STATE_TOKEN_INCORRECT
}
