/*
 * Serializable drug item mixing product data (name, maker, prices, packing, images, status and
 * plus flag), dosage and prescription fields kept as strings, and view state for selection and
 * expansion. Apart from a few derived getters it is plain accessors without validation. getUnit
 * never returns null, isOos and isPlusDrug compare the status and plus-flag strings, and showSig
 * starts true. Only isSelected and isExpand carry @Expose, which matters only to a Gson instance
 * built to exclude fields lacking it.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Drug implements Serializable {

    /**
     * Kept fixed so previously serialized instances still deserialize after fields are added;
     * changing it makes those fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8314042334325573966L;

    /**
     * 错误信息
     */
    private List<DrugErrorLabel> errorLabels;

    /**
     * 是否选中;默认false
     */
    @Expose
    private boolean isSelected;
    /**
     * 是否展开;默认false
     */
    @Expose
    private boolean isExpand;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品状态类型，"4" 表示缺货
     */
    private String productStatusType;
    /**
     * 加号标记 1是
     */
    private String plusFlag;
    /**
     * 生产厂家
     */
    private String manufacturer;
    /**
     * 副标题
     */
    private String remark;
    /**
     * 药品用法
     */
    private String desInfo;
    /**
     * 市场价
     */
    private String marketPrice;
    /**
     * 佣金
     */
    private String priceCommission;
    /**
     * 包装
     */
    private String packing;
    /**
     * 单位
     */
    private String unit;
    /**
     * 图片服务器100路径+文件名称
     */
    private String img100;
    /**
     * 图片服务器180路径+文件名称
     */
    private String img180;
    /**
     * 图片服务器320路径+文件名称
     */
    private String img320;
    private String dosage;// (每次服用多少单位)
    private String performDays;// (持续了多少天)
    /**
     * Price is kept as a string like marketPrice and priceCommission; nothing in this class parses
     * any of them as a number.
     */
    private String ourPrice;
    private String amount;// 数量 (你这个药品的总量,比如几瓶,几片)
    /**
     * 药品code
     */
    private String productCode;
    private String id;// 唯一标识
    private String prescriptionId;// 处方Id
    private String prescriptionType;// 处方类型编码
    private String templateId;
    private String updateTime;
    private String createTime;
    /**
     * 是否显示服药频次用法用量
     */
    private boolean showSig = true;


    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesInfo() {
        return desInfo;
    }

    public String getDosage() {
        return dosage;
    }

    /**
     * Java serialization of a Drug also writes this list, so at run time the list and its elements
     * must be serializable.
     */
    public List<DrugErrorLabel> getErrorLabels() {
        return errorLabels;
    }

    public String getId() {
        return id;
    }

    public String getImg100() {
        return img100;
    }

    public String getImg180() {
        return img180;
    }

    public String getImg320() {
        return img320;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public String getPacking() {
        return packing;
    }

    public String getPerformDays() {
        return performDays;
    }

    public String getPlusFlag() {
        return plusFlag;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public String getPriceCommission() {
        return priceCommission;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductStatusType() {
        return productStatusType;
    }

    public String getRemark() {
        return remark;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Returns "" for a null unit so callers can append it to text without producing "null".
     */
    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isOos() {
        // TextUtils.equals is null-safe: a null status gives false, and only the exact string "4"
        // gives true, so " 4" does not.
        return TextUtils.equals(productStatusType, "4");
    }

    public boolean isPlusDrug() {
        // Null or empty flags return false here; otherwise only the exact string "1" counts.
        if (TextUtils.isEmpty(plusFlag)) {
            return false;
        }
        return "1".equals(plusFlag);
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Starts true, so the sig stays shown unless setShowSig(false) is called.
     */
    public boolean isShowSig() {
        return showSig;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDesInfo(String desInfo) {
        this.desInfo = desInfo;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setErrorLabels(List<DrugErrorLabel> errorLabels) {
        this.errorLabels = errorLabels;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg100(String img100) {
        this.img100 = img100;
    }

    public void setImg180(String img180) {
        this.img180 = img180;
    }

    public void setImg320(String img320) {
        this.img320 = img320;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOurPrice(String ourPrice) {
        this.ourPrice = ourPrice;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public void setPerformDays(String performDays) {
        this.performDays = performDays;
    }

    public void setPlusFlag(String plusFlag) {
        this.plusFlag = plusFlag;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setPrescriptionType(String prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public void setPriceCommission(String priceCommission) {
        this.priceCommission = priceCommission;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatusType(String productStatusType) {
        this.productStatusType = productStatusType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowSig(boolean showSig) {
        this.showSig = showSig;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static accessor for the serialization constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
