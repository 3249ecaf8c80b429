/*
 * Product record for a medicine. It holds identifiers, prices kept as strings, image URLs, stock
 * and listing status, and client-side flags for cart and selection state. Most members are plain
 * accessors. The logic sits in getId and getProductCode, which fall back to each other; getUnit,
 * which turns null into an empty string; and the availability checks. Availability has two
 * separate meanings: isOos reads the numeric stockType, while the no-argument isOutOfStock reads
 * productStatusType. The boolean overload chooses between them.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类介绍:药品
 */
public class Product implements Serializable {
    /**
     * Fixed serial version so that Java serialization still accepts stored or passed instances
     * after members are added. Changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = 2991810736880972011L;
    private String productCode;
    private String productName;
    private String mainProductCode;
    private String manufacturer; //生产厂家
    private String productImageUrl;// 药品图片
    @Expose
    private String amount;// 数量
    private String marketPrice;// 原价
    private String ourPrice;// 本站价格
    private String img100;// 缩略图地址
    private String img180;// 对比图
    private String img320;// 大型图
    private String priceCommission;//佣金价格
    private String purchasePrice;//进货价格
    private String prescriptionType;//药品类型
    private String score;//药品评分
    private String desInfo;// 描述信息的内容
    /**
     * An int defaults to 0 when unset, and isOos reports 0 as no stock. A Product that never
     * received a stockType therefore counts as out of stock in the prescription flow.
     */
    private int stockType;//库存,0无货,1有货
    private String mobilephoneUrl;//手机商品详情页地址
    private String docID;

    private String classCode;//疾控编码
    private String packing;//药品规格
    private String dosage;//用法用量
    private String unit;//药品单位

    private String pdf;//药品图谱

    /**
     * The field name starts with a capital letter, so name-based serialization uses the key
     * Letters, not letters.
     */
    @Expose
    private String Letters;

    @Expose
    private boolean isAdd;

    @Expose
    private String remark;//(注意事项)

    @Expose
    private boolean isAddToAuto;//判断一键加购是否有改变

    /**
     * showStock and stock are boxed types and may be null. Unboxing them into long or int without
     * a check throws a NullPointerException.
     */
    private Long showStock;//库存
    private Integer stock;//库存

    /**
     * 药品状态：  1=上架、2=缺货、3=紧急缺货、4=下架
     */
    private String productStatusType;//1=上架、2=缺货、3=紧急缺货、4=下架

    /**
     * 是否未开启：外部商品，不是一千个厂家的商品
     */
    @Expose
    private boolean isImportCheck = true;

    /**
     * Read and written only through its accessors here. No other method of this class uses it.
     */
    private String commonTitle;//前端专用标识--调整购物车分组标签

    /**
     * Second identifier. getId and getProductCode each fall back to this field or to productCode
     * when their own value is empty.
     */
    private String id;


    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public String getCommonTitle() {
        return commonTitle;
    }


    public String getAmount() {
        return amount;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getDesInfo() {
        return desInfo;
    }

    public String getDocID() {
        return docID;
    }

    public String getDosage() {
        return dosage;
    }

    public String getId() {
        // TextUtils.isEmpty treats null and "" alike. For example, id="" and productCode="A1"
        // returns "A1". If both are empty, productCode is returned as it is, so the result may be
        // null or "".
        return TextUtils.isEmpty(id) ? productCode : id;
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

    public String getLetters() {
        return Letters;
    }

    public String getMainProductCode() {
        return mainProductCode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMobilephoneUrl() {
        return mobilephoneUrl;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public String getPacking() {
        return packing;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public String getPriceCommission() {
        return priceCommission;
    }

    public String getProductCode() {
        // Mirror of getId. For example, productCode=null and id="X" returns "X". When both are
        // set, the two methods can return different values.
        return TextUtils.isEmpty(productCode) ? id : productCode;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductStatusType() {
        return productStatusType;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getScore() {
        return score;
    }

    public Long getShowStock() {
        return showStock;
    }

    public Integer getStock() {
        return stock;
    }

    public int getStockType() {
        return stockType;
    }

    public String getUnit() {
        // Returns "" in place of null, so callers can concatenate the unit onto a quantity without
        // a null check.
        return unit == null ? "" : unit;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isAddToAuto() {
        return isAddToAuto;
    }

    public boolean isImportCheck() {
        return isImportCheck;
    }

    //处方流程中用 是否无货
    public boolean isOos() {
        // Only stockType 0 means no stock. Any other value, including ones other than 1, counts as
        // available.
        return stockType == 0;
    }

    //商品列表中、活动列表中 是否下架
    public boolean isOutOfStock() {
        // TextUtils.equals is null-safe. A null status returns false, and only the exact string
        // "4" (delisted in the status list) returns true.
        return TextUtils.equals(productStatusType, "4");
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAddToAuto(boolean addToAuto) {
        isAddToAuto = addToAuto;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setDesInfo(String commonDesc) {
        this.desInfo = commonDesc;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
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

    public void setImportCheck(boolean importCheck) {
        isImportCheck = importCheck;
    }

    public void setLetters(String letters) {
        Letters = letters;
    }

    public void setMainProductCode(String mainProductCode) {
        this.mainProductCode = mainProductCode;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMobilephoneUrl(String mobilephoneUrl) {
        this.mobilephoneUrl = mobilephoneUrl;
    }

    public void setOurPrice(String ourPrice) {
        this.ourPrice = ourPrice;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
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

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatusType(String productStatusType) {
        this.productStatusType = productStatusType;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShowStock(Long showStock) {
        this.showStock = showStock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 为 true 时判断是否下架，否则判断是否无货
     */
    public boolean isOutOfStock(boolean isFromDelivery) {
        // true routes to the delisting check on productStatusType, and false routes to the stock
        // check on stockType. For example, stockType=0 and productStatusType="1" gives false for
        // true and true for false.
        if (isFromDelivery) {
            return isOutOfStock();
        } else {
            return isOos();
        }
    }

}
