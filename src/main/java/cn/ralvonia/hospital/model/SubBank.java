/*
 * Models a branch with a code and name that can be passed through a Parcel and shown as a typed
 * item through TypedRecyclerAdapter, where getType reports 0 for ordinary items and 1 for the
 * trailing item built by getLastItem. Only branchCode and branchName travel through the Parcel, in
 * that order, so an item restored from a Parcel has type 0.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.hospital.adapter.TypedRecyclerAdapter;

public class SubBank
        implements Parcelable, TypedRecyclerAdapter.TypedItem
{
    public static final Parcelable.Creator<SubBank> CREATOR = new Parcelable.Creator<SubBank>()
    {
        public SubBank createFromParcel(Parcel parcel)
        {
            return new SubBank(parcel);
        }

        public SubBank[] newArray(int size)
        {
            return new SubBank[size];
        }
    };
    /**
     * Public key constant; nothing in this class reads it.
     */
    public static final String EXTRA_INFO = "EXTRA_INFO";
    private String branchCode;
    private String branchName;
    private int type = 0;

    public SubBank() {}

    public SubBank(Parcel parcel)
    {
        this.branchCode = parcel.readString();
        this.branchName = parcel.readString();
    }

    /**
     * Returns an item with no code or name set, whose only distinguishing value is type 1.
     */
    public static SubBank getLastItem()
    {
        SubBank bank = new SubBank();
        bank.setLast();
        return bank;
    }

    // Marks this item as the trailing entry of the list.
    private void setLast()
    {
        this.type = 1;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getBranchCode()
    {
        return this.branchCode;
    }

    public String getBranchName()
    {
        return this.branchName;
    }

    @Override
    public int getType()
    {
        return this.type;
    }

    public void setBranchCode(String branchCode)
    {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName)
    {
        this.branchName = branchName;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.branchCode);
        parcel.writeString(this.branchName);
    }
}
