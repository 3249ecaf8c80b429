/*
 * Syndrome entry shaped like CMCommonDiagnosis: ICD name and code, local usage data and a checked
 * flag, with the same fastjson exclusions and Parcelable layout. It converts to CommonDiagnosis,
 * and CommonDiagnosis.convertToCMCommonSyndromes converts back, so both can pass through code that
 * handles CommonDiagnosis. Equality and hashing depend on icdName alone.
 */
package cn.ralvonia.hospital.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CMCommonSyndromes implements Parcelable {

    /**
     * fastjson skips id, last-use time, use count and the checked flag, so only icdName and
     * icdCode appear in JSON output.
     */
    @JSONField(serialize = false)
    private Long id;
    private String icdName;
    @JSONField(serialize = false)
    private long lastUseTimestamp;
    @JSONField(serialize = false)
    private int useCount;
    private String icdCode;
    /**
     * No method here reads or sets this flag, but it is written to and read from the parcel, so
     * its value survives parcelling.
     */
    @JSONField(serialize = false)
    private boolean isChecked;

    public CMCommonSyndromes(Long id, String icdName, long lastUseTimestamp, int useCount, String icdCode) {
        this.id = id;
        this.icdName = icdName;
        this.lastUseTimestamp = lastUseTimestamp;
        this.useCount = useCount;
        this.icdCode = icdCode;
    }

    public CMCommonSyndromes() {

    }

    /**
     * Returns a new CommonDiagnosis holding name, code, last-use time and use count; id,
     * diseaseType and the checked flag keep their defaults.
     */
    public CommonDiagnosis convertToCommonDiagnosis() {
        CommonDiagnosis commonDiagnosis = new CommonDiagnosis();
        commonDiagnosis.setIcdCode(icdCode);
        commonDiagnosis.setIcdName(icdName);
        commonDiagnosis.setLastUseTimestamp(lastUseTimestamp);
        commonDiagnosis.setUseCount(useCount);
        return commonDiagnosis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CMCommonSyndromes)) {
            return false;
        }
        CMCommonSyndromes cmCommonSyndromes = (CMCommonSyndromes) obj;
        // Throws NullPointerException when this entry's icdName is null; entries whose names match
        // are equal whatever their codes.
        return icdName.equals(cmCommonSyndromes.icdName);
    }

    public String getIcdCode() {
        return icdCode;
    }

    public String getIcdName() {
        return icdName;
    }

    public Long getId() {
        return id;
    }

    public long getLastUseTimestamp() {
        return lastUseTimestamp;
    }

    public int getUseCount() {
        return useCount;
    }

    @Override
    public int hashCode() {
        return icdName.hashCode();
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUseTimestamp(long lastUseTimestamp) {
        this.lastUseTimestamp = lastUseTimestamp;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six values back in exactly this order; a new field
        // must go at the same position in both.
        dest.writeValue(this.id);
        dest.writeString(this.icdName);
        dest.writeLong(this.lastUseTimestamp);
        dest.writeInt(this.useCount);
        dest.writeString(this.icdCode);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public CMCommonSyndromes(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.icdName = in.readString();
        this.lastUseTimestamp = in.readLong();
        this.useCount = in.readInt();
        this.icdCode = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CMCommonSyndromes> CREATOR = new Parcelable.Creator<CMCommonSyndromes>() {
        @Override
        public CMCommonSyndromes createFromParcel(Parcel source) {
            return new CMCommonSyndromes(source);
        }

        @Override
        public CMCommonSyndromes[] newArray(int size) {
            return new CMCommonSyndromes[size];
        }
    };
}
