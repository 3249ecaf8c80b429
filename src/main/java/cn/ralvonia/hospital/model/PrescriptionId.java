/*
 * Wraps a single prescriptionId string, which stays null until its setter is called.
 */
package cn.ralvonia.hospital.model;

public class PrescriptionId {
    private String prescriptionId;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }
}
