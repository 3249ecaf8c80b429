/*
 * Describes the limit data for one product: its id and name plus three integer figures (amount,
 * limitDay, limitNum). The class only stores values and performs no checks or conversions.
 */
package cn.ralvonia.hospital.model;

public class PrescriptionSendLimitError {
    /**
     * The three int fields default to 0 when never set. This means a 0 read back cannot be told
     * apart from a value that was never supplied.
     */
    private int amount;
    private int limitDay;
    private int limitNum;
    private String productId;
    private String productName;

    public int getAmount() {
        return this.amount;
    }

    public int getLimitDay() {
        return this.limitDay;
    }

    public int getLimitNum() {
        return this.limitNum;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setLimitDay(int limitDay) {
        this.limitDay = limitDay;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
