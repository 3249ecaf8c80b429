/*
 * Holds prescription statistics as strings: a count and an amount for each of check, pay and
 * refund, plus a send count with no amount. Because the class implements Serializable, an instance
 * can travel whole in an object stream or Bundle.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class PrescriStaticNumInfo implements Serializable {

    /**
     * Money values are strings, so any arithmetic or formatting needs the caller to parse them; a
     * field whose setter was never called reads back as null.
     */
    private String checkMoney;
    private String checkNum;
    private String payMoney;
    private String payNum;
    private String refundMoney;
    private String refundNum;
    /**
     * sendNum has no paired amount field.
     */
    private String sendNum;

    public void setCheckMoney(String checkMoney) {
        this.checkMoney = checkMoney;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getCheckMoney() {
        return checkMoney;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayNum() {
        return payNum;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public String getSendNum() {
        return sendNum;
    }
}
