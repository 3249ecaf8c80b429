package com.ralvonia.imshell.bean;

/**
 * One entry of the chat history the server returns. t == 1: an IM message (ids, times, command,
 * conversation type and the JSON content wrapper msgContent); t == 2: a stored notice (objname type
 * tag, raw content, sender, receiver, timestamp).
 */
public class JKIMServiceMsg {

    private int t;
    private long id;
    private long fromId;
    private long toId;
    private long recvTime;
    private int cmd;
    private int type;
    private String msgContent;
    private String objname;
    private String content;
    private String sender;
    private String receiver;
    private long timestamp;

    public int getT() {
        return t;
    }

    public long getId() {
        return id;
    }

    public long getFromId() {
        return fromId;
    }

    public long getToId() {
        return toId;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public int getCmd() {
        return cmd;
    }

    public int getType() {
        return type;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getObjname() {
        return objname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
