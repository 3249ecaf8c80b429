/*
 * Represents one drug line in a prescription, with product id, name, unit, dose limits and an
 * optional amount, and can be sent through Android Parcels. equals and hashCode use productId
 * alone, so sets and lists treat two entries for the same product as the same item whatever their
 * amounts. getDataHash adds the amount for cases where amount changes matter. warning() flags an
 * amount that is set but falls outside 1 to maxDose. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class CNDrug implements Parcelable {

    public static final String      CHINESE_DRUG = "CHINESE_DRUG";
    /**
     * Android builds instances from a Parcel through this field; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CNDrug> CREATOR = new Creator<CNDrug>() {
        @Override
        public CNDrug createFromParcel(Parcel in) {
            return new CNDrug(in);
        }

        @Override
        public CNDrug[] newArray(int size) {
            return new CNDrug[size];
        }
    };

    private int productId;
    /**
     * Defaults to Integer.MAX_VALUE, so until setMaxDose is called the upper-bound test in
     * warning() can never be true.
     */
    private int maxDose         = Integer.MAX_VALUE;
    private int recommendDoseLow = Integer.MAX_VALUE;
    private String  productName;
    private String  unit;
    /**
     * Nullable Integer, so "no amount entered" differs from 0.
     */
    private Integer amount;

    public CNDrug() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every field after the change.
     */
    public CNDrug(Parcel in) {
        productId = in.readInt();
        maxDose = in.readInt();
        recommendDoseLow = in.readInt();
        productName = in.readString();
        unit = in.readString();
        // readValue restores a null amount as null, matching writeValue.
        amount = ((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a subclass instance with the same productId also compares equal.
        if (!(o instanceof CNDrug)) {
            return false;
        }

        CNDrug cnDrug = (CNDrug) o;
        // Only productId is compared; amount, dose and name are ignored.
        return productId == cnDrug.productId;
    }

    @Nullable
    public Integer getAmount() {
        return amount;
    }

    /**
     * Joins productId and amount as text: productId 12 with amount 5 gives "125", and a null
     * amount gives "12null". Unlike equals, this value changes when the amount changes.
     */
    public String getDataHash() {
        return String.valueOf(productId) + amount;
    }

    public int getMaxDose() {
        return maxDose;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRecommendDoseLow() {
        return recommendDoseLow;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int hashCode() {
        // Returns productId, consistent with equals comparing productId only.
        return productId;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setMaxDose(int maxDose) {
        this.maxDose = maxDose;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecommendDoseLow(int recommendDoseLow) {
        this.recommendDoseLow = recommendDoseLow;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * With maxDose 10, an amount of 12 or 0 gives true, 5 gives false, and null gives false
     * because the null check runs first and avoids unboxing; recommendDoseLow plays no part.
     */
    public boolean warning() {
        return amount != null && (this.amount > maxDose || this.amount < 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(maxDose);
        dest.writeInt(recommendDoseLow);
        dest.writeString(productName);
        dest.writeString(unit);
        // writeValue can write a null Integer, which writeInt could not.
        dest.writeValue(amount);
    }
}
