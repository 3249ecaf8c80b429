/*
 * Holds a drug name and an amount, both as strings, and makes them Parcelable so they can be
 * handed between Android components. CREATOR rebuilds an instance through the Parcel constructor,
 * which reads the two fields in the same order that writeToParcel writes them: drugName first,
 * then amount.
 */
package com.jk.imlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 用药
 */

public class IMDrug implements Parcelable {

    public static final Creator<IMDrug> CREATOR = new Creator<IMDrug>() {
        @Override
        public IMDrug createFromParcel(Parcel in) {
            return new IMDrug(in);
        }

        @Override
        public IMDrug[] newArray(int size) {
            return new IMDrug[size];
        }
    };

    private String drugName;

    private String amount;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public IMDrug() {
    }

    public IMDrug(String drugName, String amount) {
        this.drugName = drugName;
        this.amount = amount;
    }

    /**
     * Reads drugName and then amount. If this order changes without the same change in
     * writeToParcel, the two values come back swapped.
     */
    protected IMDrug(Parcel in) {
        drugName = in.readString();
        amount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drugName);
        dest.writeString(amount);
    }
}
