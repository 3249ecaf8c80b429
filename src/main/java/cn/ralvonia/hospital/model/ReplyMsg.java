/*
 * Models one sent message as a list of content parts plus a head image string, an int send role
 * and a long send time; each part, a nested Msg, pairs a content string with an int message type.
 * All members are plain fields behind getters and setters, and setCtxList stores the given list by
 * reference without copying it.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class ReplyMsg
{
    private List<Msg> ctxList;
    private String headImg;
    private int sendRole;
    private long sendTime;

    public List<Msg> getCtxList()
    {
        return this.ctxList;
    }

    public String getHeadImg()
    {
        return this.headImg;
    }

    public int getSendRole()
    {
        return this.sendRole;
    }

    public long getSendTime()
    {
        return this.sendTime;
    }

    public void setCtxList(List<Msg> ctxList)
    {
        this.ctxList = ctxList;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public void setSendRole(int sendRole)
    {
        this.sendRole = sendRole;
    }

    public void setSendTime(long sendTime)
    {
        this.sendTime = sendTime;
    }

    public static class Msg
    {
        private String ctx;
        private int msgType;

        public String getCtx()
        {
            return this.ctx;
        }

        public int getMsgType()
        {
            return this.msgType;
        }

        public void setCtx(String ctx)
        {
            this.ctx = ctx;
        }

        public void setMsgType(int msgType)
        {
            this.msgType = msgType;
        }
    }
}
