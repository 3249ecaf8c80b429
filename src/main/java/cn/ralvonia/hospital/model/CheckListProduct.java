/*
 * Holds one checklist product, with id, name, price and introduction all kept as strings, and can
 * be sent between Android components through a Parcel. writeToParcel writes the four strings and
 * the Parcel constructor reads them back in the same order.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckListProduct implements Parcelable {
    /**
     * Android rebuilds instances through this field; it delegates to the Parcel constructor.
     */
    public static final Creator<CheckListProduct> CREATOR = new Creator<CheckListProduct>() {
        @Override
        public CheckListProduct createFromParcel(Parcel in) {
            return new CheckListProduct(in);
        }

        @Override
        public CheckListProduct[] newArray(int size) {
            return new CheckListProduct[size];
        }
    };

    private String productId;
    private String productName;
    /**
     * Price is text; no numeric parsing or check happens in this class.
     */
    private String ourPrice;
    private String introduction;

    /**
     * Lets code build an empty instance and fill it through the setters.
     */
    public CheckListProduct() {}

    /**
     * Read order must match writeToParcel; swapping two reads puts values in the wrong fields
     * without any error.
     */
    public CheckListProduct(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        ourPrice = in.readString();
        introduction = in.readString();
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOurPrice(String ourPrice) {
        this.ourPrice = ourPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(ourPrice);
        dest.writeString(introduction);
    }
}
