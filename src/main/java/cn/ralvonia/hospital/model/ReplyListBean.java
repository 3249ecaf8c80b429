/*
 * Describes one inquiry row, keeping its text, id, age string, int sex and status, and three
 * optional timestamps held as boxed Long so that absence shows as null. getTime picks which
 * timestamp stands for the row.
 */
package cn.ralvonia.hospital.model;

public class ReplyListBean
{
    private String ageStr;
    private String inquiryCtx;
    private String inquiryId;
    /**
     * Boxed Long rather than long, so null marks a missing time instead of 0; getTime relies on
     * this to tell whether startTime was set.
     */
    private Long latestAskTime;
    private Long replyTime;
    private int sex;
    private Long startTime;
    private int status;

    public String getAgeStr()
    {
        return this.ageStr;
    }

    public String getInquiryCtx()
    {
        return this.inquiryCtx;
    }

    public String getInquiryId()
    {
        return this.inquiryId;
    }

    public Long getLatestAskTime()
    {
        return this.latestAskTime;
    }

    public Long getReplyTime()
    {
        return this.replyTime;
    }

    public int getSex()
    {
        return this.sex;
    }

    public Long getStartTime()
    {
        return this.startTime;
    }

    public int getStatus()
    {
        return this.status;
    }

    // Falls back to the reply time when no start time is set.
    public long getTime()
    {
        if (this.startTime == null) {
            // Unboxes replyTime; e.g. startTime null and replyTime 1000 gives 1000, while
            // startTime 500 gives 500 whatever replyTime holds.
            return this.replyTime.longValue();
        }
        return this.startTime.longValue();
    }

    public void setAgeStr(String ageStr)
    {
        this.ageStr = ageStr;
    }

    public void setInquiryCtx(String inquiryCtx)
    {
        this.inquiryCtx = inquiryCtx;
    }

    public void setInquiryId(String inquiryId)
    {
        this.inquiryId = inquiryId;
    }

    public void setLatestAskTime(Long latestAskTime)
    {
        this.latestAskTime = latestAskTime;
    }

    public void setReplyTime(Long replyTime)
    {
        this.replyTime = replyTime;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public void setStartTime(Long startTime)
    {
        this.startTime = startTime;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
