/*
 * Holds one inquiry's patient data (identifiers, name, age, sex, a free-text condition and a list
 * of history codes) as plain fields with one getter and one setter each. No method checks or
 * converts a value, so whatever is set or deserialized is exactly what a caller reads back.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class InquiryDetail implements Serializable {
    private String age;
    private String archiveId;
    private String conditionDes;
    /**
     * No default is assigned, so this stays null until set. The getter and setter pass the list
     * reference itself, not a copy, so edits to the returned list change this object.
     */
    private List<String> medicalHistoryCodes;
    private String name;
    private String patientId;
    private String sex;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getConditionDes() {
        return conditionDes;
    }

    public void setConditionDes(String conditionDes) {
        this.conditionDes = conditionDes;
    }

    public List<String> getMedicalHistoryCodes() {
        return medicalHistoryCodes;
    }

    public void setMedicalHistoryCodes(List<String> medicalHistoryCodes) {
        this.medicalHistoryCodes = medicalHistoryCodes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
