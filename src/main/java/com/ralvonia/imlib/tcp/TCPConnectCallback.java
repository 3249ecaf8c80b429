package com.ralvonia.imlib.tcp;

public interface TCPConnectCallback {
    /**
     * err 为 0 表示连接成功
     */
    void onConnect(Object tcp, int err);
}
