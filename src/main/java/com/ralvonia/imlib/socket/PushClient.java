/*
 * Relays socket events raised by the blocking client base class to an optional listener, and logs
 * each event to standard output. The base class calls the protected hooks. Message replies, auth
 * success, incoming messages and disconnects are passed on to the listener set through
 * setImListener. Heartbeats and already-connected notices are only logged.
 */
package com.ralvonia.imlib.socket;

import java.net.InetAddress;

public class PushClient extends AbstractBlockingClient {

    private IMListener listener;
    /**
     * Post-incremented when logged, so the first heartbeat prints 0, the second prints 1, and so
     * on.
     */
    private int heartBeatCount = 0;

    public PushClient(InetAddress serverAddress, int serverPort) {
        super(serverAddress, serverPort);
    }

    @Override
    protected void handleMessageReply(String content, long msgId) {
        System.out.println("messageReply ..." + content);
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if setImListener swaps it in between.
        IMListener listener = this.listener;
        if (listener != null) {
            listener.onMessageReply(content, msgId);
        }
    }

    @Override
    protected void onHeartBeatReceived() {
        System.out.println("heartBeatReceived ... " + heartBeatCount++);
    }

    @Override
    protected void onAuthSuccess() {
        System.out.println("authSuccess ...");
        IMListener listener = this.listener;
        if (listener != null) {
            listener.onAuthSuccess();
        }
    }

    @Override
    protected void handleMessageReceived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType) {
        System.out.println("messageReceived:" + content);
        IMListener listener = this.listener;
        if (listener != null) {
            listener.onMessageArrived(content, msgId, timestamp, fromUserId, toUserId, msgType, chatType);
        }
    }

    @Override
    protected void onAlreadyConnected(boolean isAdjustService) {
        System.out.println("alreadyConnected is " + isAdjustService);
    }

    @Override
    protected void onDisconnected() {
        System.out.println("disconnected....... ");
        IMListener listener = this.listener;
        if (listener != null) {
            listener.onSocketDisconnected();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, and the hooks then only log.
     */
    public void setImListener(IMListener listener) {
        this.listener = listener;
    }

    /**
     * Has no callback for heartbeats or already-connected notices, because PushClient does not
     * forward those.
     */
    public interface IMListener {
        void onMessageReply(String content, long msgId);

        void onAuthSuccess();

        void onSocketDisconnected();

        void onMessageArrived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType);
    }

}
