/*
 * Opens a TCP socket on a daemon thread and reports 0 or -1 to the connect callback. After
 * success, startRead starts a second daemon thread that hands each chunk it reads to the read
 * callback and sends an empty array when the stream ends. The socket and the closed flag are
 * volatile because these threads share them with the caller, and writes run under one lock.
 */
package com.ralvonia.imlib.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * 异步 TCP 连接: connect 在后台线程建立连接并回调结果, startRead 起读线程把读到的数据交给读回调
 */
public class AsyncTCP {

    /**
     * Ten seconds; a connect that takes longer fails and is reported as -1.
     */
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;

    private TCPConnectCallback connectCallback;
    private TCPReadCallback readCallback;
    private volatile Socket socket;
    /**
     * Lets the worker threads see close(): the connect thread drops a socket that arrives late,
     * and the read thread skips its end signal.
     */
    private volatile boolean closed = false;
    private final Object writeLock = new Object();

    public void setConnectCallback(TCPConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public void setReadCallback(TCPReadCallback readCallback) {
        this.readCallback = readCallback;
    }

    /**
     * 立即返回; 连接结果经连接回调报告. host 为空或端口不合法时返回 false
     */
    public boolean connect(final String host, final int port) {
        // Valid ports are 1 to 65535; a port of 0 or 70000 returns false and starts no thread.
        if (host == null || host.length() == 0 || port <= 0 || port > 65535) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int err = 0;
                try {
                    Socket s = new Socket();
                    s.setTcpNoDelay(true);
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    // Published before the closed check, so a racing close() either finds this
                    // socket and closes it or has already set the flag that is checked next.
                    socket = s;
                    if (closed) {
                        s.close();
                        return;
                    }
                } catch (IOException e) {
                    err = -1;
                }
                if (connectCallback != null) {
                    connectCallback.onConnect(AsyncTCP.this, err);
                }
            }
        }, "JKIMTcpConnect");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public void startRead() {
        final Socket s = socket;
        if (s == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (readCallback != null) {
                            // The buffer is reused, so each callback gets its own copy of exactly
                            // n bytes.
                            readCallback.onRead(AsyncTCP.this, Arrays.copyOf(buffer, n));
                        }
                    }
                } catch (IOException ignored) {
                }
                // Reached on end of stream or on a read error; skipped when close() ended the
                // read.
                if (!closed && readCallback != null) {
                    readCallback.onRead(AsyncTCP.this, new byte[0]);
                }
            }
        }, "JKIMTcpRead");
        thread.setDaemon(true);
        thread.start();
    }

    public boolean writeData(byte[] data) {
        Socket s = socket;
        if (s == null || closed) {
            return false;
        }
        synchronized (writeLock) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    public void close() {
        // Set before closing, so the read thread already sees it when its blocked read fails.
        closed = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
