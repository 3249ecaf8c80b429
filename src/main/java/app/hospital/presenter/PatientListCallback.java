/*
 * Request callback that forwards a patient list to the presenter's view together with the
 * timestamp fixed at construction, and calls finishRefresh when it was created for a refresh.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.Patient;

import lib.common.network.support.callback.RequestCallback;

import java.util.List;

public class PatientListCallback extends RequestCallback<List<Patient>> {

    public final long timestamp;

    public final boolean refresh;

    public final PatientListPresenter outer;

    public PatientListCallback(PatientListPresenter outer, long timestamp, boolean refresh) {
        this.outer = outer;
        this.timestamp = timestamp;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(List<Patient> patients) {
        // A null list is reported as a load error with an empty message; finishRefresh below still
        // runs for refreshes in either case.
        if (patients == null) {
            outer.view.showLoadError("");
        } else {
            outer.view.showPatients(patients, this.timestamp);
        }
        if (this.refresh) {
            outer.view.finishRefresh();
        }
    }
}
