/*
 * Carries dosage settings as code and name pairs, plus a dose number, a day count and a required
 * flag. It has getters only, and no setter or constructor takes the values, so they can arrive
 * only by writing the fields directly, as a reflective JSON reader does. A new instance keeps
 * every String null and required false.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class EditedDosage implements Serializable {


    private String frequencyCode;
    public String getFrequencyCode() {
        return frequencyCode;
    }
    private String frequencyName;
    public String getFrequencyName() {
        return frequencyName;
    }
    private String doseCode;
    public String getDoseCode() {
        return doseCode;
    }
    private String doseName;
    public String getDoseName() {
        return doseName;
    }
    private String usageCode;
    public String getUsageCode() {
        return usageCode;
    }
    private String usageName;
    public String getUsageName() {
        return usageName;
    }
    private String usageTimeCode;
    public String getUsageTimeCode() {
        return usageTimeCode;
    }
    private String usageTimeName;
    public String getUsageTimeName() {
        return usageTimeName;
    }
    /**
     * Kept as text, like performDays, so callers must parse it before any arithmetic.
     */
    private String doseNum;
    public String getDoseNum() {
        return doseNum;
    }
    private String performDays;
    public String getPerformDays() {
        return performDays;
    }
    private boolean required;
    public boolean isRequired() {
        return required;
    }
}
