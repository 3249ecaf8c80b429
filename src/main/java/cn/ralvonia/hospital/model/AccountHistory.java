/*
 * Holds one withdrawal history record (creation time text, withdrawal serial number, status code
 * and name, amount and result) and identifies records by the serial number alone.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 账户提现历史
 */

public class AccountHistory implements Serializable {
    private String createTimeStr;
    private String drawSn;
    private int drawStatus;
    private String money;
    private String result;
    private String statusName;

    /**
     * Only drawSn decides equality: two records with the same drawSn but a different status or
     * amount are equal, and two records whose drawSn is null are equal too; getClass() keeps
     * subclass instances from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountHistory that = (AccountHistory) o;
        return Objects.equals(drawSn, that.drawSn);
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getDrawSn() {
        return drawSn;
    }

    public int getDrawStatus() {
        return drawStatus;
    }

    public String getMoney() {
        return money;
    }

    public String getResult() {
        return result;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * Hashes drawSn only, matching equals, so records in a HashSet or used as map keys collapse by
     * serial number; changing drawSn after insertion makes the entry unreachable.
     */
    @Override
    public int hashCode() {

        return Objects.hash(drawSn);
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setDrawSn(String drawSn) {
        this.drawSn = drawSn;
    }

    public void setDrawStatus(int drawStatus) {
        this.drawStatus = drawStatus;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
