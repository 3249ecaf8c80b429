/*
 * Drug name and amount, both kept as strings, that can be written to a Parcel and rebuilt from it
 * through CREATOR.
 */
package com.ralvonia.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IMDrug implements Parcelable {
    private String drugName; //药名
    private String amount; //数量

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drugName);
        dest.writeString(this.amount);
    }

    public IMDrug() {
    }

    /**
     * Convenience constructor that sets both fields; the no-argument one leaves them null for the
     * setters to fill.
     */
    public IMDrug(String drugName, String amount) {
        this.drugName = drugName;
        this.amount = amount;

    }

    /**
     * Must read drugName and then amount, the same order writeToParcel writes them, or the two
     * values swap.
     */
    protected IMDrug(Parcel in) {
        this.drugName = in.readString();
        this.amount = in.readString();
    }

    public static final Parcelable.Creator<IMDrug> CREATOR = new Parcelable.Creator<IMDrug>() {
        @Override
        public IMDrug createFromParcel(Parcel source) {
            return new IMDrug(source);
        }

        @Override
        public IMDrug[] newArray(int size) {
            return new IMDrug[size];
        }
    };
}
