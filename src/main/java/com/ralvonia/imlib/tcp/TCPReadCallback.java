/*
 * Callback that AsyncTCP's read thread calls with each chunk it reads.
 */
package com.ralvonia.imlib.tcp;

public interface TCPReadCallback {
    /**
     * 读到的数据; 连接关闭时传入空数组
     */
    void onRead(Object tcp, byte[] data);
}
