/*
 * Holds what a patient uploaded for one part of a record: a name and content text, vital signs as
 * text (heart rate, high and low pressure, temperature), other checks, and two image lists for
 * checks and prescriptions. All members are plain fields with accessors and no parsing.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class PatientUploadedPartialInformation implements Serializable {
    /**
     * The image lists have no default and stay null until set; their getters return the held list,
     * not a copy.
     */
    private List<String> checkImages;
    private String content;
    /**
     * Vitals are strings, so a value like "120", one with a unit, and an empty one are all kept as
     * sent; nothing compares high pressure against low pressure.
     */
    private String heartRate;
    private String highPressure;
    private String lowPressure;
    private String name;
    private String otherCheck;
    private List<String> prescriptionImages;
    private String temperature;

    public List<String> getCheckImages() {
        return checkImages;
    }

    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

}
