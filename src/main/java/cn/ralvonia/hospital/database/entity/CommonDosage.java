/*
 * Stored dosage for one product: frequency, count at a time, unit, usage time, perform days and
 * usage, each kept as a code plus a name where the source has both, along with an id and a
 * last-use time. valueOf flattens a Dosage into this shape and stamps the current time. Getters
 * and setters expose every field, including a checked flag.
 */
package cn.ralvonia.hospital.database.entity;

import cn.ralvonia.hospital.model.Dosage;

public class CommonDosage {

    /**
     * valueOf leaves this null; only the full constructor or setId fills it.
     */
    private Long id;
    private String productCode;
    private String frequencyCode;
    private String frequencyName;
    /**
     * Held as a double, so a fractional value such as 0.5 is kept as is.
     */
    private double countAtATime;
    private String unitCode;
    private String unitName;
    private String usageTimeCode;
    private String usageTimeName;
    private int performDays;
    private String usageCode;
    private String usageName;
    /**
     * Milliseconds since the epoch when set by valueOf, taken from System.currentTimeMillis.
     */
    private long lastUseTimestamp;

    public CommonDosage() {

    }

    /**
     * Sets every field except the checked flag, taking arguments in field order; each code sits
     * next to its name, and both are Strings, so swapping them does not fail to compile.
     */
    public CommonDosage(Long id, String productCode, String frequencyCode, String frequencyName, double countAtATime,
                        String unitCode, String unitName, String usageTimeCode, String usageTimeName, int performDays,
                        String usageCode, String usageName, long lastUseTimestamp) {
        this.id = id;
        this.productCode = productCode;
        this.frequencyCode = frequencyCode;
        this.frequencyName = frequencyName;
        this.countAtATime = countAtATime;
        this.unitCode = unitCode;
        this.unitName = unitName;
        this.usageTimeCode = usageTimeCode;
        this.usageTimeName = usageTimeName;
        this.performDays = performDays;
        this.usageCode = usageCode;
        this.usageName = usageName;
        this.lastUseTimestamp = lastUseTimestamp;
    }

    /**
     * The dosage, and its frequency, unit and usage, must be non-null because each is
     * dereferenced. Usage time is optional; without it, both usage-time fields stay null.
     */
    public static CommonDosage valueOf(String productCode, Dosage dosage) {
        CommonDosage commonDosage = new CommonDosage();
        commonDosage.setProductCode(productCode);
        commonDosage.setFrequencyCode(dosage.getFrequency().getCode());
        commonDosage.setFrequencyName(dosage.getFrequency().getName());
        commonDosage.setCountAtATime(dosage.getCountAtATime());
        commonDosage.setUnitCode(dosage.getUnit().getCode());
        commonDosage.setUnitName(dosage.getUnit().getName());
        commonDosage.setPerformDays(dosage.getPerformDays());
        commonDosage.setUsageCode(dosage.getUsage().getCode());
        commonDosage.setUsageName(dosage.getUsage().getName());
        // Each call stamps the current time, so building the same dosage twice a second apart
        // gives timestamps about 1000 ms apart.
        commonDosage.setLastUseTimestamp(System.currentTimeMillis());
        if (dosage.getUsageTime() != null) {
            commonDosage.setUsageTimeCode(dosage.getUsageTime().getCode());
            commonDosage.setUsageTimeName(dosage.getUsageTime().getName());
        }
        return commonDosage;
    }

    public double getCountAtATime() {
        return countAtATime;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public Long getId() {
        return id;
    }

    public long getLastUseTimestamp() {
        return lastUseTimestamp;
    }

    public int getPerformDays() {
        return performDays;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public String getUsageName() {
        return usageName;
    }

    public String getUsageTimeCode() {
        return usageTimeCode;
    }

    public String getUsageTimeName() {
        return usageTimeName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCountAtATime(double countAtATime) {
        this.countAtATime = countAtATime;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUseTimestamp(long lastUseTimestamp) {
        this.lastUseTimestamp = lastUseTimestamp;
    }

    public void setPerformDays(int performDays) {
        this.performDays = performDays;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public void setUsageTimeCode(String usageTimeCode) {
        this.usageTimeCode = usageTimeCode;
    }

    public void setUsageTimeName(String usageTimeName) {
        this.usageTimeName = usageTimeName;
    }

    /**
     * Declared after the accessors but set up like any field: false on construction, and neither
     * constructor nor valueOf changes it.
     */
    private boolean isChecked;

}
