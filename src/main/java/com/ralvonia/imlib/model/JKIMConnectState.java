/*
 * The four states the long connection can report, from unconnected through connecting to connected
 * or failed.
 */
package com.ralvonia.imlib.model;

/**
 * 长连接状态
 */
public enum JKIMConnectState {
    STATE_UNCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_CONNECT_FAIL
}
