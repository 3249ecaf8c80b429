/*
 * Holds one shared record: a diagnosis, the list of drugs it contains, and its id and time as
 * text.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ShareRecord implements Serializable {
    private String diagnosis;
    /**
     * The drug list is stored and returned as the same reference and stays null until set, so
     * callers need a null check before iterating.
     */
    private List<Drug> drugList;
    private String recordId;
    private String recordTime;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<Drug> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<Drug> drugList) {
        this.drugList = drugList;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

}
