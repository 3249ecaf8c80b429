/*
 * Carries a list of PatientGrouping entries; the constructor and setter keep the given reference,
 * so readers see later changes and get null if null was passed.
 */
package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.model.PatientGrouping;

import java.util.List;

public class patientGroupingEvent {
    private List<PatientGrouping> patientGroupings;

    public patientGroupingEvent(List<PatientGrouping> patientGroupings) {
        this.patientGroupings = patientGroupings;
    }

    public List<PatientGrouping> getPatientGroupings() {
        return patientGroupings;
    }

    public void setPatientGroupings(List<PatientGrouping> patientGroupings) {
        this.patientGroupings = patientGroupings;
    }
}
