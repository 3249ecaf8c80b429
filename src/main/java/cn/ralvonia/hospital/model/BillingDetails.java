/*
 * Holds one withdrawal record: amounts, card and account details, timestamps, int status codes and
 * a failure reason. Every money and time value is kept as a String exactly as set, and the class
 * does no parsing, formatting or arithmetic. It implements Serializable and has only getters and
 * setters, so any field never set stays null or 0.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class BillingDetails implements Serializable {
    /**
     * 银行logo
     */
    private String bankLogo;
    /**
     * 到账的是什么银行
     */
    private String cardBankName;
    /**
     * Times are kept as unparsed strings; callers that need ordering or arithmetic must parse
     * them.
     */
    private String confirmTime;
    private String createTime;
    /**
     * 附加金额
     */
    private String deductMoney;
    /**
     * 附加金额是什么，如手续费
     */
    private String deductReason;
    /**
     * 我提现的支付宝
     */
    private String drawAliSn;
    /**
     * 到账的卡号
     */
    private String drawCard;
    /**
     * Kept as a string, so it is compared with equals, not numerically.
     */
    private String drawSn;
    /**
     * These three int codes default to 0 when never set, so 0 cannot be told apart from a missing
     * value.
     */
    private int    drawSource;
    private int    drawStatus;
    private int    drawType;
    /**
     * 提现的金额
     */
    private String money;
    /**
     * 到账时间
     */
    private String remitTime;
    /**
     * 失败原因
     */
    private String rstCdeRsnDesc;
    /**
     * Unparsed string, like the other time fields.
     */
    private String updateTime;
    /**
     * 自定义类型-0-用户手动提现；1-自动提现；2-平台导入单；3-系统转账单；4-换绑银行账户；5-线下转账单；6-个税退款；7-咨询返款；8-处方返款；9-校对费返款；
     */
    private String withDrawalArriveRemindCode;

    public String getBankLogo() {
        return bankLogo;
    }

    public String getCardBankName() {
        return cardBankName;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeductMoney() {
        return deductMoney;
    }

    public String getDeductReason() {
        return deductReason;
    }

    public String getDrawAliSn() {
        return drawAliSn;
    }

    public String getDrawCard() {
        return drawCard;
    }

    public String getDrawSn() {
        return drawSn;
    }

    public int getDrawSource() {
        return drawSource;
    }

    public int getDrawStatus() {
        return drawStatus;
    }

    public int getDrawType() {
        return drawType;
    }

    public String getMoney() {
        return money;
    }

    public String getRemitTime() {
        return remitTime;
    }

    public String getRstCdeRsnDesc() {
        return rstCdeRsnDesc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWithDrawalArriveRemindCode() {
        return withDrawalArriveRemindCode;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setCardBankName(String cardBankName) {
        this.cardBankName = cardBankName;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    public void setDeductReason(String deductReason) {
        this.deductReason = deductReason;
    }

    public void setDrawAliSn(String drawAliSn) {
        this.drawAliSn = drawAliSn;
    }

    public void setDrawCard(String drawCard) {
        this.drawCard = drawCard;
    }

    public void setDrawSn(String drawSn) {
        this.drawSn = drawSn;
    }

    public void setDrawSource(int drawSource) {
        this.drawSource = drawSource;
    }

    public void setDrawStatus(int drawStatus) {
        this.drawStatus = drawStatus;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRemitTime(String remitTime) {
        this.remitTime = remitTime;
    }

    public void setRstCdeRsnDesc(String rstCdeRsnDesc) {
        this.rstCdeRsnDesc = rstCdeRsnDesc;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWithDrawalArriveRemindCode(String withDrawalArriveRemindCode) {
        this.withDrawalArriveRemindCode = withDrawalArriveRemindCode;
    }
}
