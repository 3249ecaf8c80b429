/*
 * Carries one product's listing data (prices, three image fields, codes, manufacturer, packing and
 * unit) and makes it Parcelable so it can pass between Android components. writeToParcel writes
 * the twenty fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order, with three ints among the strings, so the two lists must stay aligned. CREATOR rebuilds
 * instances from a parcel, and the no-argument constructor gives an empty instance to fill through
 * the setters.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveProduct implements Parcelable{

    private String mobilephoneUrl;
    /**
     * Prices are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    private String priceCommission;
    private String priceSale;
    private String classCode;
    private String commonTitle;
    private String dosage;
    private String img100;
    private String img180;
    private String img320;
    private String mainProductCode;
    private String manufacturer;
    private String marketPrice;
    private String ourPrice;
    private String packing;
    /**
     * prescriptionType, productCode and productStatusType are ints, so unlike the string fields
     * they default to 0, not null.
     */
    private int prescriptionType;
    /**
     * productCode is an int while mainProductCode is a string; the two are stored independently.
     */
    private int productCode;
    private String productName;
    private int productStatusType;
    private String purchasePrice;
    private String unit;


    public String getClassCode() {
        return classCode;
    }

    public String getCommonTitle() {
        return commonTitle;
    }

    public String getDosage() {
        return dosage;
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

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public String getPriceCommission() {
        return priceCommission;
    }

    public String getPriceSale() {
        return priceSale;
    }

    public int getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductStatusType() {
        return productStatusType;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    /**
     * The only getter with a fallback: a null unit reads as an empty string so it can be joined
     * into labels without printing "null". An empty unit is returned as is.
     */
    public String getUnit() {
        return unit == null ? "":unit;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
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

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public void setPriceCommission(String priceCommission) {
        this.priceCommission = priceCommission;
    }

    public void setPriceSale(String priceSale) {
        this.priceSale = priceSale;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatusType(int productStatusType) {
        this.productStatusType = productStatusType;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset string fields
        // survive the round trip.
        dest.writeString(mobilephoneUrl);
        dest.writeString(priceCommission);
        dest.writeString(priceSale);
        dest.writeString(classCode);
        dest.writeString(commonTitle);
        dest.writeString(dosage);
        dest.writeString(img100);
        dest.writeString(img180);
        dest.writeString(img320);
        dest.writeString(mainProductCode);
        dest.writeString(manufacturer);
        dest.writeString(marketPrice);
        dest.writeString(ourPrice);
        dest.writeString(packing);
        // The three ints go out with writeInt at their positions; reading one of them with
        // readString would shift every value after it.
        dest.writeInt(prescriptionType);
        dest.writeInt(productCode);
        dest.writeString(productName);
        dest.writeInt(productStatusType);
        dest.writeString(purchasePrice);
        // unit is written from the field, not through getUnit, so a null unit comes back as null
        // and only becomes "" when read through the getter.
        dest.writeString(unit);
    }

    /**
     * Android looks up this static CREATOR field to rebuild LiveProduct objects and typed arrays
     * from a parcel.
     */
    public static final Creator<LiveProduct> CREATOR = new Creator<LiveProduct>() {
        @Override
        public LiveProduct createFromParcel(Parcel in) {
            return new LiveProduct(in);
        }

        @Override
        public LiveProduct[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new LiveProduct[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel wrote them; e.g. the 15th value is the int
     * prescriptionType, so it is read with readInt.
     */
    public LiveProduct(Parcel in) {
        mobilephoneUrl = in.readString();
        priceCommission = in.readString();
        priceSale = in.readString();
        classCode = in.readString();
        commonTitle = in.readString();
        dosage = in.readString();
        img100 = in.readString();
        img180 = in.readString();
        img320 = in.readString();
        mainProductCode = in.readString();
        manufacturer = in.readString();
        marketPrice = in.readString();
        ourPrice = in.readString();
        packing = in.readString();
        // The ints at positions 15, 16 and 18 mirror the writeInt calls; productName at 17 sits
        // between them as a string.
        prescriptionType = in.readInt();
        productCode = in.readInt();
        productName = in.readString();
        productStatusType = in.readInt();
        purchasePrice = in.readString();
        unit = in.readString();
    }

    /**
     * Builds an instance to be filled field by field with the setters; every field starts null or
     * 0.
     */
    public LiveProduct() {
    }

}
