/*
 * Holds one product line of a drug purchase list as plain strings: product id, name, packing, and
 * the total and totalPrice values.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class BuyDrugListInfo implements Serializable {
    private String packing;
    private String productId;
    private String productName;
    /**
     * total and totalPrice arrive and stay as text; nothing here multiplies or sums them, so
     * neither is checked against the other.
     */
    private String total;
    private String totalPrice;

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

}
