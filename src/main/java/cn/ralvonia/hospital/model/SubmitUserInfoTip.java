/*
 * Holds one tip message string, workCardCommitTipMsg, stored and returned as given with no
 * default.
 */
package cn.ralvonia.hospital.model;

public class SubmitUserInfoTip
{
    private String workCardCommitTipMsg;

    public String getWorkCardCommitTipMsg()
    {
        return this.workCardCommitTipMsg;
    }

    public void setWorkCardCommitTipMsg(String workCardCommitTipMsg)
    {
        this.workCardCommitTipMsg = workCardCommitTipMsg;
    }
}
