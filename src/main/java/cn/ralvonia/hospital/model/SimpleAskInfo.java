/*
 * Carries the minimal facts of one inquiry: which patient, by id and name, and its start and end
 * times, all kept as text exactly as set.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SimpleAskInfo implements Serializable {
    /**
     * The times are Strings that this class never reads, so any comparison or formatting needs
     * parsing by the caller.
     */
    private String endTime;
    private String patientId;
    private String patientName;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
