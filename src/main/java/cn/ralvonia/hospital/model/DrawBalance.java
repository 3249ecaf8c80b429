/*
 * Plain holder for one settlement record, month, amount and status flag, each set and read through
 * its own accessor without validation; the amount is kept as a string, not a number.
 */
package cn.ralvonia.hospital.model;

/**
 * 提现结算信息实体
 */
public class DrawBalance {
    /**
     * 结算月
     */
    private String drawMonth;
    /**
     * 结算金额
     */
    private String drawBalance;
    /**
     * 结算状态
     */
    private int flag;

    public String getDrawMonth() {
        return drawMonth;
    }

    public void setDrawMonth(String drawMonth) {
        this.drawMonth = drawMonth;
    }

    public String getDrawBalance() {
        return drawBalance;
    }

    public void setDrawBalance(String drawBalance) {
        this.drawBalance = drawBalance;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
