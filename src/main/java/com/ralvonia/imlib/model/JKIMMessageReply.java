/*
 * Mutable bean with setters for all three fields. When AbstractBlockingClient dispatches a message
 * reply, it reads only serverMsgId from it.
 */
package com.ralvonia.imlib.model;

/**
 * 消息发送回执(op 5)的 data: 客户端消息 id、服务端消息 id 与服务端接收时间(秒)
 */
public class JKIMMessageReply {
    private long clientMsgId;
    private long serverMsgId;
    private long recvTime;

    public long getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(long serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }
}
