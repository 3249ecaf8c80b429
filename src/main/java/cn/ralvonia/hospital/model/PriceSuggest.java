/*
 * Describes one product's price data as text fields: ids, model code, packing, sale, suggested and
 * commission prices, stock count, two flags and two timestamps. Plain accessors read and write
 * each field, and the class implements Serializable for Java serialization.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class PriceSuggest implements Serializable {
    /**
     * Pinned so Java-serialized instances stay loadable after compatible field changes; altering
     * it makes older ones fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1393794991422753864L;
    private String createTime;
    private String id;
    /**
     * This and isRecommend are kept as strings, not booleans, so callers compare text, and null
     * means unset.
     */
    private String isDel;
    private String isRecommend;
    private String modelCode;
    private String packing;
    /**
     * All three price fields are strings, so no arithmetic happens here; callers parse them and
     * must handle null or non-numeric text.
     */
    private String priceCommission;
    private String priceSale;
    private String priceSuggest;
    private String productId;
    private String productName;
    /**
     * Also a string; turning it into a number is left to the reader, as is handling null.
     */
    private String stockNum;
    private String updateTime;

    public PriceSuggest() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getPacking() {
        return packing;
    }

    public String getPriceCommission() {
        return priceCommission;
    }

    public String getPriceSale() {
        return priceSale;
    }

    public String getPriceSuggest() {
        return priceSuggest;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public void setPriceCommission(String priceCommission) {
        this.priceCommission = priceCommission;
    }

    public void setPriceSale(String priceSale) {
        this.priceSale = priceSale;
    }

    public void setPriceSuggest(String priceSuggest) {
        this.priceSuggest = priceSuggest;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
