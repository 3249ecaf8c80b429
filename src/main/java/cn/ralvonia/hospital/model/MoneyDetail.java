/*
 * Describes one money movement: its amount, a business serial, numeric account, business and
 * prescription types, a display name for the business type, a creation time and a title. All of
 * these are read and written through plain getters and setters.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class MoneyDetail implements Serializable {
    private int accountType;
    /**
     * The amount is text, so no rounding or number format is applied here, and any arithmetic
     * needs a parse by the caller.
     */
    private String bizMoney;
    private String bizSn;
    /**
     * The numeric type fields are primitives and read 0 when never set, so a 0 cannot be told
     * apart from a value that was never given.
     */
    private int bizType;
    private String bizTypeName;
    private String createTime;
    private int prescriptionType;
    private String title;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getBizMoney() {
        return bizMoney;
    }

    public void setBizMoney(String bizMoney) {
        this.bizMoney = bizMoney;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
