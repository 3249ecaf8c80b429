/*
 * Blocking long-connection client meant to run on its own thread. run opens a socket and reads
 * length-prefixed packets until the stream ends, a bad length arrives or close is called. It
 * passes each packet to dispatch, which unpacks it with JKIMMessageParse and calls a subclass hook
 * chosen by op. Writes may come from other threads and are serialised on this object.
 */
package com.ralvonia.imlib.socket;

import com.ralvonia.imlib.core.JKIMBytePacket;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessageParse;
import com.ralvonia.imlib.model.BaseResponse;
import com.ralvonia.imlib.model.JKIMMessageReply;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 阻塞式长连接客户端: 在调用线程上连接并读包(与 JKIMCore 同一分包格式), 按 op 分给子类处理
 */
public abstract class AbstractBlockingClient implements Runnable {

    private final InetAddress serverAddress;
    private final int serverPort;
    private volatile Socket socket;
    private volatile boolean running;

    public AbstractBlockingClient(InetAddress serverAddress, int serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    /**
     * 连接并一直读到断开, 断开后调 onDisconnected
     */
    @Override
    public void run() {
        // A second run while a socket exists does not reconnect; it only passes the current
        // running flag to the subclass.
        if (socket != null) {
            onAlreadyConnected(running);
            return;
        }
        running = true;
        try {
            socket = new Socket(serverAddress, serverPort);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (running) {
                byte[] lengthBytes = new byte[4];
                in.readFully(lengthBytes);
                // The first four bytes hold the total packet length including themselves, so a
                // length of 20 reads 16 more bytes. Anything below 4, negatives included, ends the
                // loop.
                int length = JKIMBytePacket.readInt32(lengthBytes, 0);
                if (length < 4) {
                    break;
                }
                // The header bytes are copied back in so unpack sees the whole packet.
                byte[] packet = new byte[length];
                System.arraycopy(lengthBytes, 0, packet, 0, 4);
                in.readFully(packet, 4, length - 4);
                dispatch(packet);
            }
        } catch (IOException ignored) {
        } finally {
            // Always runs, so onDisconnected fires after every run past the first check, even when
            // connecting fails. End of stream and a socket closed by close() both arrive here as
            // IOException.
            running = false;
            closeSocket();
            onDisconnected();
        }
    }

    private void dispatch(byte[] packet) {
        JKIMMessageParse parse = new JKIMMessageParse();
        if (!parse.unpack(packet)) {
            return;
        }
        // Auth succeeds only when the body equals Integer 0; any other auth body is ignored.
        if (parse.op == JKIMMessageParse.OP_AUTH_REPLY && Integer.valueOf(0).equals(parse.body)) {
            onAuthSuccess();
        } else if (parse.op == JKIMMessageParse.OP_HEARTBEAT_REPLY) {
            onHeartBeatReceived();
        } else if (parse.op == JKIMMessageParse.OP_MESSAGE_REPLY && parse.body instanceof BaseResponse) {
            Object data = ((BaseResponse<?>) parse.body).getData();
            if (data instanceof JKIMMessageReply) {
                // The response code is passed as a string in the content parameter. Replies whose
                // data is not a JKIMMessageReply are dropped.
                handleMessageReply(String.valueOf(((BaseResponse<?>) parse.body).getCode()), ((JKIMMessageReply) data).getServerMsgId());
            }
        } else if (parse.op == JKIMMessageParse.OP_MESSAGE && parse.body instanceof JKIMMessage) {
            JKIMMessage message = (JKIMMessage) parse.body;
            // A null message type is sent as 0, and cmd goes in as msgType.
            handleMessageReceived(message.getContent(), message.getMsgId(), message.getRecvTime(), message.getFromMid(),
                    message.getToMid(), message.getCmd(), message.getType() == null ? 0 : message.getType().getValue());
        }
    }

    /**
     * 写一个已打包的包; 未连接时返回 false
     */
    public boolean write(JKIMMessageParse packet) {
        // The local copy keeps a concurrent close from nulling the socket between the check and
        // its use.
        Socket s = socket;
        byte[] data = packet.pack();
        if (s == null || data == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            // Locking on this keeps whole packets from interleaving when several threads write.
            synchronized (this) {
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        running = false;
        closeSocket();
    }

    private void closeSocket() {
        // Clearing the field first means later writes see no connection, and a second close finds
        // nothing left to close.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    protected abstract void handleMessageReply(String content, long msgId);

    protected abstract void onHeartBeatReceived();

    protected abstract void onAuthSuccess();

    protected abstract void handleMessageReceived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType);

    protected abstract void onAlreadyConnected(boolean isAdjustService);

    protected abstract void onDisconnected();
}
