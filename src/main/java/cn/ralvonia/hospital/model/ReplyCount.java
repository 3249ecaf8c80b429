/*
 * Carries two int values, askCount and inquiryStatus, each behind a plain getter and setter; both
 * read as 0 until set.
 */
package cn.ralvonia.hospital.model;

public class ReplyCount
{
    private int askCount;
    private int inquiryStatus;

    public int getAskCount()
    {
        return this.askCount;
    }

    public int getInquiryStatus()
    {
        return this.inquiryStatus;
    }

    public void setAskCount(int askCount)
    {
        this.askCount = askCount;
    }

    public void setInquiryStatus(int inquiryStatus)
    {
        this.inquiryStatus = inquiryStatus;
    }
}
