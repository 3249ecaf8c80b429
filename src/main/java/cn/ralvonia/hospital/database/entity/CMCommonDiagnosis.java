/*
 * Diagnosis entry that holds an ICD name and code, local usage data (id, last-use time, use count)
 * and a checked flag. It travels as a Parcelable, and fastjson serializes only its name and code.
 * It converts to CommonDiagnosis, and CommonDiagnosis converts back the same way. Equality and
 * hashing use only icdName, so collections treat entries that share a name as one.
 */
package cn.ralvonia.hospital.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CMCommonDiagnosis implements Parcelable {

    /**
     * Fields marked serialize = false are left out of fastjson output, so JSON built from an
     * instance holds only icdName and icdCode.
     */
    @JSONField(serialize = false)
    private Long id;
    private String icdName;
    @JSONField(serialize = false)
    private long lastUseTimestamp;
    @JSONField(serialize = false)
    private int useCount;
    private String icdCode;
    @JSONField(serialize = false)
    private boolean isChecked;

    public CMCommonDiagnosis(Long id, String icdName, long lastUseTimestamp, int useCount, String icdCode) {
        this.id = id;
        this.icdName = icdName;
        this.lastUseTimestamp = lastUseTimestamp;
        this.useCount = useCount;
        this.icdCode = icdCode;
    }

    public CMCommonDiagnosis() {

    }

    public CMCommonDiagnosis(String icdName) {
        this.icdName = icdName;
    }

    public CMCommonDiagnosis(String icdName, String icdCode) {
        this.icdName = icdName;
        this.icdCode = icdCode;
    }

    /**
     * Copies name, code, last-use time and use count; in the copy, id stays null and the checked
     * flag stays false.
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
        if (!(obj instanceof CMCommonDiagnosis)) {
            return false;
        }
        CMCommonDiagnosis cmCommonDiagnosis = (CMCommonDiagnosis) obj;
        // icdName must be non-null here and in hashCode, or the call throws NullPointerException;
        // two entries with the same name but different codes are equal.
        return icdName.equals(cmCommonDiagnosis.icdName);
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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
        // Write order must match the read order in the Parcel constructor exactly; writeValue is
        // used for id so that a null id survives the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.icdName);
        dest.writeLong(this.lastUseTimestamp);
        dest.writeInt(this.useCount);
        dest.writeString(this.icdCode);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; the checked flag comes back true for
     * any nonzero byte.
     */
    public CMCommonDiagnosis(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.icdName = in.readString();
        this.lastUseTimestamp = in.readLong();
        this.useCount = in.readInt();
        this.icdCode = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CMCommonDiagnosis> CREATOR = new Parcelable.Creator<CMCommonDiagnosis>() {
        @Override
        public CMCommonDiagnosis createFromParcel(Parcel source) {
            return new CMCommonDiagnosis(source);
        }

        @Override
        public CMCommonDiagnosis[] newArray(int size) {
            return new CMCommonDiagnosis[size];
        }
    };
}
