/*
 * Holds income and outcome totals as strings plus a list of IncomeDetailInfo entries.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import java.util.List;

public class IncomeList {
    /**
     * incomeMoney : 0
     * outcomeMoney : 0
     */
    private String incomeMoney;
    private String outcomeMoney;
    private List<IncomeDetailInfo> list;

    /**
     * Returns "0" when the stored value is null or empty, since TextUtils.isEmpty covers both, so
     * a blank total is never shown; e.g. a null incomeMoney reads as "0".
     */
    public String getIncomeMoney() {
        return TextUtils.isEmpty(incomeMoney) ? "0" : incomeMoney;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    /**
     * Same fallback as the income total: a null or empty value reads as "0".
     */
    public String getOutcomeMoney() {
        return TextUtils.isEmpty(outcomeMoney) ? "0" : outcomeMoney;
    }

    public void setOutcomeMoney(String outcomeMoney) {
        this.outcomeMoney = outcomeMoney;
    }

    /**
     * Unlike the totals, the list has no fallback and may be null.
     */
    public List<IncomeDetailInfo> getList() {
        return list;
    }

    public void setList(List<IncomeDetailInfo> list) {
        this.list = list;
    }
}
