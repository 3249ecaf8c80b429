/*
 * Holds one income record (serial number, business type code and name, income time, amount, parent
 * title and real name) as a plain bean with one getter and one setter per field and no checks.
 */
package cn.ralvonia.hospital.model;

/**
 * 收益信息
 */

public class AccountAmount {
    private String bizSn;
    private String bizType;
    private String bizTypeName;
    /**
     * Kept as a raw long; nothing here converts or formats it, so callers must format it
     * themselves.
     */
    private long   incomeTime;
    /**
     * The amount is a String, so no arithmetic or range check happens here; callers that add
     * amounts must parse it first.
     */
    private String money;
    private String parentTitle;
    private String realName;

    public String getBizSn() {
        return bizSn;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizTypeName() {
        return bizTypeName;
    }

    public long getIncomeTime() {
        return incomeTime;
    }

    public String getMoney() {
        return money;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getRealName() {
        return realName;
    }

    public void setBizSn(String bizSn) {
        this.bizSn = bizSn;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBizTypeName(String bizTypeName) {
        this.bizTypeName = bizTypeName;
    }

    public void setIncomeTime(long incomeTime) {
        this.incomeTime = incomeTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
