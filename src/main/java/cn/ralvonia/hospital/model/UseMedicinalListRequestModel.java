/*
 * Gathers the filters and paging for a drug usage list request: amount and price ranges, a
 * product, a year and month selection with an interval flag, plus page and limit.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UseMedicinalListRequestModel implements Serializable {
    /**
     * Range bounds and selections are Strings left null when unset, so a request can carry only
     * the filters a screen fills in.
     */
    private String amountMax;
    private String amountMin;
    private int limit;
    private int page;
    private String priceMax;
    private String priceMin;
    private String productId;
    private String selectIntervalFlag;
    private String selectMonth;
    private String selectYear;

    /**
     * With this constructor, page and limit start at 0 until their setters run.
     */
    public UseMedicinalListRequestModel() {
    }

    /**
     * Takes limit before page, and both are ints, so swapped arguments still compile but ask for
     * something else: (20, 1) means 20 rows of page 1, while (1, 20) means 1 row of page 20.
     */
    public UseMedicinalListRequestModel(int limit, int page) {
        this.limit = limit;
        this.page = page;
    }

    public String getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(String amountMax) {
        this.amountMax = amountMax;
    }

    public String getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(String amountMin) {
        this.amountMin = amountMin;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSelectIntervalFlag() {
        return selectIntervalFlag;
    }

    public void setSelectIntervalFlag(String selectIntervalFlag) {
        this.selectIntervalFlag = selectIntervalFlag;
    }

    public String getSelectMonth() {
        return selectMonth;
    }

    public void setSelectMonth(String selectMonth) {
        this.selectMonth = selectMonth;
    }

    public String getSelectYear() {
        return selectYear;
    }

    public void setSelectYear(String selectYear) {
        this.selectYear = selectYear;
    }

}
