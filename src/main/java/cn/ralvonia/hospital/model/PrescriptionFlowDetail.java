/*
 * Carries one prescription's flow data as plain fields with accessors: age and name as text, sex
 * as an int, diagnosis text, a drug list, an int countdown and prescriptionCertifi.
 * Prescription.valueOf(PrescriptionFlowDetail) reads this object to build a Prescription.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class PrescriptionFlowDetail {
    private String age;
    private int countdown;
    /**
     * Prescription.valueOf splits this text on ';' into separate diagnosis entries; null or empty
     * yields none.
     */
    private String diagnosis;
    /**
     * getDrugList returns this reference as stored, or null if it was never set.
     */
    private ArrayList<Drug> drugList;
    private String name;
    private String prescriptionCertifi;
    /**
     * An int, so an unset sex reads as 0 and Prescription.valueOf turns it into the text "0".
     */
    private int sex;

    public String getAge() {
        return age;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public ArrayList<Drug> getDrugList() {
        return drugList;
    }

    public String getName() {
        return name;
    }

    public String getPrescriptionCertifi() {
        return prescriptionCertifi;
    }

    public int getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDrugList(ArrayList<Drug> drugList) {
        this.drugList = drugList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrescriptionCertifi(String prescriptionCertifi) {
        this.prescriptionCertifi = prescriptionCertifi;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
