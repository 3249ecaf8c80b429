/*
 * Holds two flags for pending prescription and repurchase reminders and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor work as a pair.
 * Each flag is stored as one byte, so the read order has to match the write order.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrescriptionRemind implements Parcelable {

    private boolean prescription;//1:有新处方，0：无任何处方
    private boolean rebuy;//1:有新复购，0：无新复购

    /**
     * True when either flag is set. For example, prescription=false and rebuy=true gives true.
     * Only when both are false does it return false.
     */
    public boolean haveNewRemind() {
        return prescription || rebuy;
    }

    public boolean isPrescription() {
        return prescription;
    }

    public boolean isRebuy() {
        return rebuy;
    }

    public void setPrescription(boolean prescription) {
        this.prescription = prescription;
    }

    public void setRebuy(boolean rebuy) {
        this.rebuy = rebuy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes prescription first and rebuy second. The Parcel constructor reads them back in
        // the same sequence, so changing the order on one side alone would swap the two values.
        dest.writeByte(this.prescription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rebuy ? (byte) 1 : (byte) 0);
    }

    public PrescriptionRemind() {
    }

    public PrescriptionRemind(Parcel in) {
        // Any nonzero byte reads back as true, which matches the 1/0 bytes written by
        // writeToParcel.
        this.prescription = in.readByte() != 0;
        this.rebuy = in.readByte() != 0;
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<PrescriptionRemind> CREATOR = new Parcelable.Creator<PrescriptionRemind>() {
        @Override
        public PrescriptionRemind createFromParcel(Parcel source) {
            return new PrescriptionRemind(source);
        }

        @Override
        public PrescriptionRemind[] newArray(int size) {
            return new PrescriptionRemind[size];
        }
    };
}
