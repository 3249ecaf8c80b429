/*
 * Represents one drug-usage instruction as coded dictionary entries (frequency, dose unit, usage,
 * usage time and their traditional-medicine counterparts), plus the amount per dose, the number of
 * days and a required flag; each entry is a Bean of code and name. Instances start empty, come
 * from an EditedDosage or CommonDosage through the static valueOf methods, or are read from a
 * Parcel. writeToParcel, the Parcel constructor and readFromParcel must keep one field order. The
 * checkIntegrity overloads run the private checks and return an error message, or null when the
 * dosage passes, and the nested Type enum supplies the keys DosageList groups Bean entries under.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.CommonDosage;

public class Dosage implements Parcelable {
    /**
     * 服用频率
     */
    private Bean frequency;
    /**
     * 服用单位
     */
    private Bean unit;
    /**
     * 服用时间
     */
    private Bean usageTime;
    /**
     * 服用方式
     */
    private Bean usage;
    /**
     * 中医服用方式
     */
    private Bean cmUsage;
    /**
     * 中医服用时间
     */
    private Bean cmUsageTime;
    /**
     * 一次服用量
     */
    private double countAtATime = 1D;
    /**
     * 执行天数
     */
    private int performDays;
    /**
     * 是否必选的医嘱
     */
    private boolean isRequired;

    /**
     * Reads fields in exactly the order writeToParcel writes them: frequency, amount, unit, usage
     * time, usage, the two traditional-medicine entries, days, then the required flag; reordering
     * either side shifts every later value.
     */
    public Dosage(Parcel in) {
        frequency = in.readParcelable(Bean.class.getClassLoader());
        countAtATime = in.readDouble();
        unit = in.readParcelable(Bean.class.getClassLoader());
        usageTime = in.readParcelable(Bean.class.getClassLoader());
        usage = in.readParcelable(Bean.class.getClassLoader());
        cmUsage = in.readParcelable(Bean.class.getClassLoader());
        cmUsageTime = in.readParcelable(Bean.class.getClassLoader());
        performDays = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isRequired = in.readByte() != 0;
    }

    /**
     * Leaves every Bean null, days at 0, the flag false and the amount at its default of 1.
     */
    public Dosage() {
    }

    /**
     * 是否全部为空
     * 当全部方式都为空时，则默认认为是西药验证通过
     */
    private boolean isAllEmpty() {
        // A Bean counts as filled when either its name or its code is non-empty; a Bean with both
        // blank is treated the same as a null one.
        if (frequency != null && (!TextUtils.isEmpty(frequency.getName()) || !TextUtils.isEmpty(frequency.getCode()))) {
            return false;
        }
        if (unit != null && (!TextUtils.isEmpty(unit.getName()) || !TextUtils.isEmpty(unit.getCode()))) {
            return false;
        }
        // Only an amount above 1 counts as entered, so the default 1, or 0 or a negative value,
        // still lets the dosage count as empty; usage time, the traditional-medicine entries and
        // days are never looked at here.
        if (countAtATime > 1D) {
            return false;
        }
        if (usage != null && (!TextUtils.isEmpty(usage.getName()) || !TextUtils.isEmpty(usage.getCode()))) {
            return false;
        }
        return true;
    }

    /**
     * 判断西药必选的字段是否完整
     */
    private boolean isCommonIntegrityUnComplete() {
        // Returns true when something is missing: frequency, unit and usage must each be non-null
        // with both name and code non-empty, and the amount must be above zero; usage time and the
        // traditional-medicine entries are not required.
        if (frequency == null) {
            return true;
        }
        if (TextUtils.isEmpty(frequency.getName()) || TextUtils.isEmpty(frequency.getCode())) {
            return true;
        }
        if (unit == null) {
            return true;
        }
        if (TextUtils.isEmpty(unit.getName()) || TextUtils.isEmpty(unit.getCode())) {
            return true;
        }
        // Example: an amount of 0, as valueOf produces from a blank dose number, fails here even
        // when every Bean is complete.
        if (countAtATime <= 0) {
            return true;
        }
        if (usage == null) {
            return true;
        }
        if (TextUtils.isEmpty(usage.getName()) || TextUtils.isEmpty(usage.getCode())) {
            return true;
        }
        return false;
    }

    /**
     * Days are checked only when the caller asks; then 0 or any negative count means incomplete.
     */
    private boolean isUseDaysUnComplete(boolean isCheckUseDays) {
        if (isCheckUseDays && performDays <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 解析浮点型字符串，将.0去除
     */
    public static String parseFloatString(double floatValue) {
        // String.valueOf gives whole doubles a trailing ".0", so 2.0 becomes "2" while 1.5 stays
        // "1.5".
        String str = String.valueOf(floatValue);
        if (str.endsWith(".0"))
            return str.replace(".0", "");
        return str;
    }

    /**
     * Frequency, unit and usage Beans are always created, even from blank codes and names, so they
     * are never null afterward but may still fail the integrity check; usage time is set only when
     * both its code and name are present.
     */
    public static Dosage valueOf(EditedDosage ecd) {
        Dosage dosage = new Dosage();

        dosage.frequency = new Bean(ecd.getFrequencyCode(), ecd.getFrequencyName());
        dosage.unit = new Bean(ecd.getDoseCode(), ecd.getDoseName());
        dosage.usage = new Bean(ecd.getUsageCode(), ecd.getUsageName());
        if (!TextUtils.isEmpty(ecd.getUsageTimeCode()) && !TextUtils.isEmpty(ecd.getUsageTimeName())) {
            dosage.usageTime = new Bean(ecd.getUsageTimeCode(), ecd.getUsageTimeName());
        }
        // A blank dose number becomes 0, which the integrity check rejects; non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        dosage.countAtATime = TextUtils.isEmpty(ecd.getDoseNum()) ? 0 : Double.valueOf(ecd.getDoseNum());
        // Blank days leave performDays at 0, and non-numeric text makes parseInt throw; the
        // traditional-medicine entries stay null.
        if (!TextUtils.isEmpty(ecd.getPerformDays())) {
            dosage.performDays = Integer.parseInt(ecd.getPerformDays());
        }
        dosage.isRequired = ecd.isRequired();
        return dosage;
    }

    /**
     * 该方法用于检测西药的完整性，只检测西药必选的字段
     *
     * @return 如果返回为null，则表示完整
     */
    public String checkIntegrity() {
        // Checks only frequency, unit, amount and usage; days are ignored in this overload.
        if (isCommonIntegrityUnComplete()) {
            return "处方药必须完善药品用法用量";
        }
        return null;
    }

    /**
     * Resets the western-medicine fields so that isAllEmpty reports true afterward; the
     * traditional-medicine entries, days and the required flag are kept.
     */
    public void clear() {
        this.frequency = null;
        this.countAtATime = 1D;
        this.unit = null;
        this.usage = null;
        this.usageTime = null;
    }

    public Bean getCmUsage() {
        return cmUsage;
    }

    public Bean getCmUsageTime() {
        return cmUsageTime;
    }

    public double getCountAtATime() {
        return countAtATime;
    }

    /**
     * Example: an amount of 1.0 is shown as "1" through parseFloatString.
     */
    public String getCountAtATimeStr() {
        return parseFloatString(countAtATime);
    }

    public Bean getFrequency() {
        return frequency;
    }

    public int getPerformDays() {
        return performDays;
    }

    public String getPerformDaysStr() {
        return String.valueOf(performDays);
    }

    public Bean getUnit() {
        return unit;
    }

    public Bean getUsage() {
        return usage;
    }

    public Bean getUsageTime() {
        return usageTime;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Overwrites every field from the Parcel in the same order as the Parcel constructor, so an
     * existing instance can be refilled.
     */
    public void readFromParcel(Parcel in) {
        frequency = in.readParcelable(Bean.class.getClassLoader());
        countAtATime = in.readDouble();
        unit = in.readParcelable(Bean.class.getClassLoader());
        usageTime = in.readParcelable(Bean.class.getClassLoader());
        usage = in.readParcelable(Bean.class.getClassLoader());
        cmUsage = in.readParcelable(Bean.class.getClassLoader());
        cmUsageTime = in.readParcelable(Bean.class.getClassLoader());
        performDays = in.readInt();
        isRequired = in.readByte() != 0;
    }

    public void setCmUsage(Bean cmUsage) {
        this.cmUsage = cmUsage;
    }

    public void setCmUsageTime(Bean cmUsageTime) {
        this.cmUsageTime = cmUsageTime;
    }

    public void setCountAtATime(double countAtATime) {
        this.countAtATime = countAtATime;
    }

    public void setFrequency(Bean frequency) {
        this.frequency = frequency;
    }

    public void setPerformDays(int perform) {
        this.performDays = perform;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setUnit(Bean unit) {
        this.unit = unit;
    }

    public void setUsage(Bean usage) {
        this.usage = usage;
    }

    public void setUsageTime(Bean usageTime) {
        this.usageTime = usageTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for both readers; the Beans go through writeParcelable,
        // so each of them may be null.
        dest.writeParcelable(frequency, flags);
        dest.writeDouble(countAtATime);
        dest.writeParcelable(unit, flags);
        dest.writeParcelable(usageTime, flags);
        dest.writeParcelable(usage, flags);
        dest.writeParcelable(cmUsage, flags);
        dest.writeParcelable(cmUsageTime, flags);
        dest.writeInt(performDays);
        dest.writeByte((byte) (isRequired ? 1 : 0));
    }

    /**
     * 该方法用于检测西药的完整性，只检测西药必选的字段
     *
     * @return 如果返回为null，则表示完整
     */
    public String checkIntegrity(boolean isCheckUseDays) {
        // Fails when the required western fields are incomplete or, if asked, when days are 0 or
        // less; both cases share one message.
        if (isCommonIntegrityUnComplete() || isUseDaysUnComplete(isCheckUseDays)) {
            return "处方药必须完善药品用法用量";
        }
        return null;
    }

    /**
     * 该方法用于检测医嘱的完整性
     *
     * @param isCheckUseDays       是否需要校验使用天数
     * @param isIndividualPrescibe 是否是单独处方，否则全部为空时视为完整
     * @return 如果返回为null，则表示完整
     */
    public String checkIntegrity(boolean isCheckUseDays, boolean isIndividualPrescibe) {
        // Days are checked first and reported with a different message from the prescription one.
        if (isUseDaysUnComplete(isCheckUseDays)) {
            return "请完善用法用量";
        }
        // A standalone prescription must always carry a complete dosage.
        if (isIndividualPrescibe) {
            if (isCommonIntegrityUnComplete()) {
                return "处方药必须完善药品用法用量";
            }
        } else {
            // Otherwise a dosage left entirely blank passes. Example: frequency, unit and usage
            // null with amount 1 makes isAllEmpty true, so null is returned; filling only the
            // frequency makes it non-empty, the full check then fails on the unit, and the message
            // is returned.
            if (!isAllEmpty()) {
                if (isCommonIntegrityUnComplete()) {
                    return "请完善用法用量";
                }
            }
        }
        return null;
    }


    /**
     * Only code and name decide equality and hash, so entries that differ just in id, type or the
     * customize flag are equal, and a CustomizeBean can equal a plain Bean.
     */
    public static class Bean implements Parcelable {
        public String code;
        public String id;
        public String name;
        public String type;
        public boolean isCustomize;


        /**
         * Leaves id and type null and the customize flag false.
         */
        public Bean(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Reads code, id, name, type and the flag in the order writeToParcel writes them.
         */
        public Bean(Parcel in) {
            code = in.readString();
            id = in.readString();
            name = in.readString();
            type = in.readString();
            isCustomize = in.readByte() != 0;
        }

        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Bean)) {
                return false;
            }
            Bean d = (Bean) obj;
            // Null-safe comparison: two null codes match and a null code never matches a non-null
            // one; names are compared the same way.
            return (code == null ? d.code == null : code.equals(d.code))
                    && (name == null ? d.name == null : name.equals(d.name));
        }

        public Bean() {
        }

        public Bean(String code, String id, String name, String type) {
            this.code = code;
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isCustomize() {
            return isCustomize;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal entries hash alike in hash-based
            // collections.
            int result = code != null ? code.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCustomize(boolean customize) {
            isCustomize = customize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            // The customize flag is written as byte 1 or 0, matching the reading constructor.
            dest.writeByte((byte) (isCustomize ? 1 : 0));
        }
    }

    /**
     * 自定义字典
     */
    public static class CustomizeBean extends Bean {

        /**
         * Copies code, id, name and type from the source into a new object and marks the copy
         * customized; the source entry itself is not changed.
         */
        private CustomizeBean(Bean bean) {
            super(bean.code, bean.id, bean.name, bean.type);
            isCustomize = true;
        }

        public static CustomizeBean valueOf(Bean res) {
            return new CustomizeBean(res);
        }

        /**
         * An empty entry that is still flagged as customized.
         */
        public CustomizeBean() {
            isCustomize = true;
        }
    }


    /**
     * Each constant pairs a numeric code with the key under which DosageList stores its entries;
     * NULL has code -1 and an empty key.
     */
    public enum Type {
        /**
         * 服用频率
         */
        FREQUENCY(4, "frequency"),

        /**
         * 服用单位
         */
        UNIT(5, "dose"),

        /**
         * 服用方式
         */
        USAGE(6, "usage"),

        /**
         * 服用时间
         */
        USAGE_TIME(7, "usagetime"),

        /**
         * 中药服用方式
         */
        CHINESE_MEDICINE_USAGE(8, "tcmUsage"),

        /**
         * 中药服用时间
         */
        CHINESE_MEDICINE_USAGE_TIME(9, "tcmUsagetime"),

        NULL(-1, "");

        public int code;
        public String name;

        Type(int code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Looks up a constant by numeric code, falling back to FREQUENCY rather than NULL: 6 gives
         * USAGE, 3 gives FREQUENCY and -1 gives NULL.
         */
        public static Type setCode(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return FREQUENCY;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the map key, such as "dose" for UNIT, not the constant's enum name.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Like the EditedDosage variant, but the amount is copied as is and days are taken only when
     * positive; the required flag stays false and the traditional-medicine entries stay null.
     */
    public static Dosage valueOf(CommonDosage dc) {
        Dosage dosage = new Dosage();
        dosage.frequency = new Bean(dc.getFrequencyCode(), dc.getFrequencyName());
        dosage.unit = new Bean(dc.getUnitCode(), dc.getUnitName());
        dosage.usage = new Bean(dc.getUsageCode(), dc.getUsageName());
        if (!TextUtils.isEmpty(dc.getUsageTimeCode()) && !TextUtils.isEmpty(dc.getUsageTimeName())) {
            dosage.usageTime = new Bean(dc.getUsageTimeCode(), dc.getUsageTimeName());
        }
        dosage.countAtATime = dc.getCountAtATime();
        if (dc.getPerformDays() > 0) {
            dosage.performDays = dc.getPerformDays();
        }
        return dosage;
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<Dosage> CREATOR = new Creator<Dosage>() {
        @Override
        public Dosage createFromParcel(Parcel in) {
            return new Dosage(in);
        }

        @Override
        public Dosage[] newArray(int size) {
            return new Dosage[size];
        }
    };

}
