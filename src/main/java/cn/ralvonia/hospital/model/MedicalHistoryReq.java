/*
 * Carries a list of medical-history code strings; the list reference is stored and returned as
 * given and stays null until set.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class MedicalHistoryReq {
    private List<String> medicalHistoryCodes;

    public List<String> getMedicalHistoryCodes() {
        return medicalHistoryCodes;
    }

    public void setMedicalHistoryCodes(List<String> medicalHistoryCodes) {
        this.medicalHistoryCodes = medicalHistoryCodes;
    }
}
