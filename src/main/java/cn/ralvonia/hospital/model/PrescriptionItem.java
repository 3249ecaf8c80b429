/*
 * Describes one drug line of a prescription through plain accessors. It holds an amount, ids,
 * product name, manufacturer, packing, dosage, usage, take time, times a day, two int prices, a
 * remark and two time strings. It implements Serializable, so instances can pass through Java
 * serialization.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and makes earlier serialized instances unreadable.
 */
public class PrescriptionItem implements Serializable {
    /**
     * An int that reads 0 until set, so a zero amount and an unset one look the same.
     */
    private int amount;
    private String createTime;
    private String dosage;
    private int id;
    private String manufacturer;
    /**
     * Both prices are ints with no unit or scale stated here, so they cannot hold fractions
     * directly; an unset price reads as 0.
     */
    private int ourPrice;
    private String packing;
    private int prescriptionId;
    private int productId;
    private String productName;
    private int purchasePrice;
    private String remark;
    private String takeTime;
    /**
     * An int that stays 0 until set, held apart from the free-text dosage and usage fields.
     */
    private int timesADay;
    private String updateTime;
    private String usage;

    public int getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDosage() {
        return dosage;
    }

    public int getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getOurPrice() {
        return ourPrice;
    }

    public String getPacking() {
        return packing;
    }

    public int getPrescriptionId() {
        return prescriptionId;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchasePrice() {
        return purchasePrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public int getTimesADay() {
        return timesADay;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUsage() {
        return usage;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOurPrice(int ourPrice) {
        this.ourPrice = ourPrice;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public void setPrescriptionId(int prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchasePrice(int purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public void setTimesADay(int timesADay) {
        this.timesADay = timesADay;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
