/*
 * Holds one showStatus value as a String behind a getter and setter, with no checks.
 */
package cn.ralvonia.hospital.model;

public class ShareBizStatus
{
    private String showStatus;

    public String getShowStatus()
    {
        return this.showStatus;
    }

    public void setShowStatus(String showStatus)
    {
        this.showStatus = showStatus;
    }
}
