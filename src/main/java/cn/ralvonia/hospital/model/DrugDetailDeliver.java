/*
 * Parcelable holder of an image address, health level, product code and jump type, written and
 * read in one fixed order. The health level is stored as raw text and scaled down only when read.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DrugDetailDeliver implements Parcelable {

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 健康度
     */
    private String healthLevel;

    /**
     * 产品code
     */
    private String productCode;

    /**
     * 跳转类型
     */
    private int jumpType;

    public DrugDetailDeliver(String url, String healthLevel, String productCode, int jumpType) {
        this.imageUrl = url;
        this.healthLevel = healthLevel;
        this.productCode = productCode;
        this.jumpType = jumpType;
    }

    /**
     * Reads in writeToParcel's order: image, health level, product code, jump type.
     */
    public DrugDetailDeliver(Parcel in) {
        imageUrl = in.readString();
        healthLevel = in.readString();
        productCode = in.readString();
        jumpType = in.readInt();
    }

    public static final Creator<DrugDetailDeliver> CREATOR = new Creator<DrugDetailDeliver>() {
        @Override
        public DrugDetailDeliver createFromParcel(Parcel in) {
            return new DrugDetailDeliver(in);
        }

        @Override
        public DrugDetailDeliver[] newArray(int size) {
            return new DrugDetailDeliver[size];
        }
    };

    public String getHealthLevel() {
        // Integer division by 100: "250" gives "2" and "99" gives "0"; null or empty gives "", and
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(healthLevel))
            return String.valueOf(Integer.valueOf(healthLevel) / 100);
        else
            return "";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Stores the raw value; scaling happens only in the getter.
     */
    public void setHealthLevel(String healthLevel) {
        this.healthLevel = healthLevel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(imageUrl);
        dest.writeString(healthLevel);
        dest.writeString(productCode);
        dest.writeInt(jumpType);
    }
}
