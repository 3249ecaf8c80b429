/*
 * Pairs a Prescription with a separate drug list. The two setters are independent, so setting
 * drugList here leaves the prescription's own drugList untouched, and either may be null.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class PrescriptionHistoryRow {
    private ArrayList<Drug> drugList;
    private Prescription prescription;

    public ArrayList<Drug> getDrugList() {
        return drugList;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    public void setDrugList(ArrayList<Drug> drugList) {
        this.drugList = drugList;
    }

    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }
}
