/*
 * Holds the consultation fee and a show status code, and turns the code into a yes or no.
 */
package cn.ralvonia.hospital.model;

/**
 * 问诊申请费
 */

public class AskManagerInfo {
    private int showStatus;
    private int askFee;

    public int getAskFee() {
        return askFee;
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * True only when showStatus is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isShow() {
        return showStatus == 1;
    }

    public void setAskFee(int askFee) {
        this.askFee = askFee;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
