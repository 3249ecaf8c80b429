/*
 * Diagnosis entry that serves as the shared form between CMCommonDiagnosis and CMCommonSyndromes.
 * It holds ICD name and code, local usage data, a disease type and a checked flag. Gson reads it
 * from JSON under either the icd or the disease field names, fastjson writes only name, code and
 * disease type, and the Parcelable form carries every field. Equality and hashing use icdName
 * only, as in the two CM types.
 */
package cn.ralvonia.hospital.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;

public class CommonDiagnosis implements Parcelable {

    @JSONField(serialize = false)
    private Long id;
    /**
     * When Gson deserializes, a diseaseName or diseaseCode key fills these fields just as icdName
     * or icdCode would; Gson writes them out under the icd names.
     */
    @SerializedName(alternate = "diseaseName", value = "icdName")
    private String icdName;
    @JSONField(serialize = false)
    private long lastUseTimestamp;
    @JSONField(serialize = false)
    private int useCount;
    @SerializedName(alternate = "diseaseCode", value = "icdCode")
    private String icdCode;
    /**
     * Not excluded from fastjson and carried through the parcel, but both convert methods drop it
     * because the target types have no such field.
     */
    private String diseaseType;
    @JSONField(serialize = false)
    private boolean isChecked;

    public CommonDiagnosis(Long id, String icdName, long lastUseTimestamp, int useCount, String icdCode) {
        this.id = id;
        this.icdName = icdName;
        this.lastUseTimestamp = lastUseTimestamp;
        this.useCount = useCount;
        this.icdCode = icdCode;
    }

    public CommonDiagnosis() {

    }

    public CommonDiagnosis(String icdName) {
        this.icdName = icdName;
    }

    public CommonDiagnosis(String icdName, String icdCode) {
        this.icdName = icdName;
        this.icdCode = icdCode;
    }

    /**
     * Copies name, code, last-use time and use count into a new CMCommonDiagnosis; id, diseaseType
     * and the checked flag are not carried over.
     */
    public CMCommonDiagnosis convertToCMCommonDiagnosis() {
        CMCommonDiagnosis cmCommonDiagnosis = new CMCommonDiagnosis();
        cmCommonDiagnosis.setIcdCode(icdCode);
        cmCommonDiagnosis.setIcdName(icdName);
        cmCommonDiagnosis.setLastUseTimestamp(lastUseTimestamp);
        cmCommonDiagnosis.setUseCount(useCount);
        return cmCommonDiagnosis;
    }

    /**
     * Same copy as convertToCMCommonDiagnosis but into CMCommonSyndromes, so an entry converted
     * there and back loses its id and diseaseType.
     */
    public CMCommonSyndromes convertToCMCommonSyndromes() {
        CMCommonSyndromes cmCommonSyndromes = new CMCommonSyndromes();
        cmCommonSyndromes.setIcdCode(icdCode);
        cmCommonSyndromes.setIcdName(icdName);
        cmCommonSyndromes.setLastUseTimestamp(lastUseTimestamp);
        cmCommonSyndromes.setUseCount(useCount);
        return cmCommonSyndromes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommonDiagnosis)) {
            return false;
        }
        CommonDiagnosis commonDiagnosis = (CommonDiagnosis) obj;
        // icdName must be non-null, or this method and hashCode throw; a matching name is enough
        // for equality, so a HashSet keeps one entry per name.
        return icdName.equals(commonDiagnosis.icdName);
    }

    public String getDiseaseType() {
        return diseaseType;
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

    public void setDiseaseType(String diseaseType) {
        this.diseaseType = diseaseType;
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
        // Seven values in a fixed order that the Parcel constructor mirrors; diseaseType sits
        // between icdCode and the checked flag, which the CM types lack, so their parcels are not
        // interchangeable.
        dest.writeValue(this.id);
        dest.writeString(this.icdName);
        dest.writeLong(this.lastUseTimestamp);
        dest.writeInt(this.useCount);
        dest.writeString(this.icdCode);
        dest.writeString(this.diseaseType);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public CommonDiagnosis(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.icdName = in.readString();
        this.lastUseTimestamp = in.readLong();
        this.useCount = in.readInt();
        this.icdCode = in.readString();
        this.diseaseType = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommonDiagnosis> CREATOR = new Parcelable.Creator<CommonDiagnosis>() {
        @Override
        public CommonDiagnosis createFromParcel(Parcel source) {
            return new CommonDiagnosis(source);
        }

        @Override
        public CommonDiagnosis[] newArray(int size) {
            return new CommonDiagnosis[size];
        }
    };
}
