/*
 * Describes one income entry: account type, business serial, business type and its name, time,
 * money, prescription type and title. The three type fields are ints and the rest are text, all
 * stored and returned unchanged.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class IncomeDetailInfo implements Serializable {
    /**
     * On an instance where accountType, bizType or prescriptionType is never set, the field reads
     * 0, so a 0 here can't be told apart from a missing value.
     */
    private int accountType;
    private String bizSn;
    private int bizType;
    /**
     * Carried beside bizType with nothing tying the two together, so the name and number received
     * can disagree, and callers choose which one to show.
     */
    private String bizTypeName;
    private String incomeTime;
    private String money;
    private int prescriptionType;
    private String title;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getBizSn() {
        return bizSn;
    }

    public void setBizSn(String bizSn) {
        this.bizSn = bizSn;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getBizTypeName() {
        return bizTypeName;
    }

    public void setBizTypeName(String bizTypeName) {
        this.bizTypeName = bizTypeName;
    }

    public String getIncomeTime() {
        return incomeTime;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
