/*
 * Read-only Gson target for one message in a msg/sync result. With no setters, every field comes
 * from the JSON, and missing numbers stay 0 while missing strings stay null.
 */
package com.ralvonia.imlib.model;

/**
 * http 同步返回的一条消息; recvTime 为服务端秒, msgContent 为 JKIMMessageContentWrap 的 json
 */
public class JKIMHttpSyncMsgBean {
    private long id;
    private long fromId;
    private long toId;
    private int type;
    private long recvTime;
    private String msgContent;

    public long getId() {
        return id;
    }

    public long getFromId() {
        return fromId;
    }

    public long getToId() {
        return toId;
    }

    public int getType() {
        return type;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
