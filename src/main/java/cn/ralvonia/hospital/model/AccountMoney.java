/*
 * Holds a user's account amounts and withdrawal account details, and recomputes the total from the
 * three balance parts on each read.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

/**
 * 账户金额信息
 */

public class AccountMoney {
    // 账户余额
    private int    balance;
    // 暂存
    private int    stayBalance;
    // 账户总额
    private int    total;
    // 提现金额
    private String drawBalance;
    // 支付宝账号
    private String aliSnUsername;
    // 支付宝账户
    private String drawAliSn;

    public String getAliSnUsername() {
        return aliSnUsername;
    }

    public int getBalance() {
        return balance;
    }

    public String getDrawAliSn() {
        return drawAliSn;
    }

    public String getDrawBalance() {
        return drawBalance;
    }

    public int getStayBalance() {
        return stayBalance;
    }

    /**
     * Recomputes total on every call as stayBalance + balance + drawBalance, treating a null or
     * empty drawBalance as 0; for example, 100, 50 and "30" give 180. A non-integer drawBalance
     * such as "1.5" makes Integer.valueOf throw NumberFormatException, and the int sum can
     * overflow.
     */
    public int getTotalMoney() {
        total = stayBalance + balance + (TextUtils.isEmpty(drawBalance) ? 0 : Integer.valueOf(drawBalance));
        return total;
    }

    public void setAliSnUsername(String aliSnUsername) {
        this.aliSnUsername = aliSnUsername;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDrawAliSn(String drawAliSn) {
        this.drawAliSn = drawAliSn;
    }

    public void setDrawBalance(String drawBalance) {
        this.drawBalance = drawBalance;
    }

    public void setStayBalance(int stayBalance) {
        this.stayBalance = stayBalance;
    }

    /**
     * Any value set here is overwritten by the next getTotalMoney call.
     */
    public void setTotalMoney(int total) {
        this.total = total;
    }
}
