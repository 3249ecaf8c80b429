/*
 * Carries a product id and its symptom text, and implements Parcelable so it can travel in Android
 * Intents and Bundles: writeToParcel writes the two strings and the protected Parcel constructor
 * reads them back in the same order.
 */
package com.jk.imlib.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品id和症状
 */

public class SimpleDrugListBean implements Parcelable {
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
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the read order in the Parcel constructor; swapping either
        // side would put the product id into symptomatic.
        parcel.writeString(this.productId);
        parcel.writeString(this.symptomatic);
    }

    protected SimpleDrugListBean(Parcel in) {
        this.productId = in.readString();
        this.symptomatic = in.readString();
    }


    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<SimpleDrugListBean> CREATOR = new Creator<SimpleDrugListBean>() {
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
