/*
 * Holds a single reply count, kept as a String rather than a number, with no parsing.
 */
package cn.ralvonia.hospital.model;

public class ReplyStatistics
{
    private String replyCount;

    public String getReplyCount()
    {
        return this.replyCount;
    }

    public void setReplyCount(String replyCount)
    {
        this.replyCount = replyCount;
    }
}
