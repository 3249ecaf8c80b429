/*
 * Pairs a product id with a symptom string and makes the pair parcelable. The only constructor is
 * the protected Parcel one, so code outside the package and its subclasses gets instances only
 * through CREATOR.
 */
package com.ralvonia.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleDrugListBean implements Parcelable {
    /* 用于保存商品ID和症状 */

    String productId;
    String symptomatic;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSymptomatic() {
        return symptomatic;
    }

    public void setSymptomatic(String symptomatic) {
        this.symptomatic = symptomatic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.symptomatic);
    }

    /**
     * Reads productId then symptomatic, mirroring writeToParcel; the order must stay in step with
     * it.
     */
    protected SimpleDrugListBean(Parcel in) {
        this.productId = in.readString();
        this.symptomatic = in.readString();
    }

    public static final Parcelable.Creator<SimpleDrugListBean> CREATOR = new Parcelable.Creator<SimpleDrugListBean>() {
        @Override
        public SimpleDrugListBean createFromParcel(Parcel source) {
            return new SimpleDrugListBean(source);
        }

        @Override
        public SimpleDrugListBean[] newArray(int size) {
            return new SimpleDrugListBean[size];
        }
    };
}
