/*
 * Holds a bank status value and a reminder message, both kept as strings with plain getters and
 * setters.
 */
package cn.ralvonia.hospital.model;

public class BankStatusInfo {

    /**
     * Kept as text, so callers compare it as a string, not a number.
     */
    private String bankStatus;
    /**
     * 提示
     */
    private String remindMsg;

    public String getBankStatus() {
        return bankStatus;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }
}
