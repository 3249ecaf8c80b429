package app.hospital.presenter;

import cn.ralvonia.hospital.model.Patient;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.hospital.common.PatientRepository;
import app.contract.PatientListContract2;

import base.network.core.request.callback.RequestCallback;
import base.network.core.request.callback.ResponseMapper;

import java.util.List;

import s.a0.b_2;
import s.g_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * Looks patients up in the local groups first. The server is asked only when the local query
 * returns null.
 */
public class PatientPresenter2 implements PatientListContract2.PatientListPresenter {
    private PatientListContract2.PatientListView view;
    private b_2 subscriptions;

    public PatientPresenter2(PatientListContract2.PatientListView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void searchPatients(String param) {
        loadPatients(param);
    }

    @Override
    public void destroy() {
        subscriptions.l();
    }

    public void loadPatients(final String keyWord) {
        // The value coming out of the first steps is ignored. The local query always uses keyWord
        // as captured from the argument.
        subscriptions.a(g_2.S2(keyWord)
                .i2(this::saveTimestamp)
                .c4(e -> "")
                .i2(o -> g_2.S2(PatientGroupManager.queryPatientsInGroup(keyWord)))
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<Patient>>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void h(List<Patient> data) {
                        // null means there is no local answer, so fetchPatients asks the server.
                        // An empty list is shown as it is.
                        if (data == null) {
                            fetchPatients(keyWord);
                        } else {
                            view.showPatients(data);
                        }
                    }
                }));
    }

    /**
     * Shows PatientRepository.countPatients on the view and passes keyWord on unchanged. Nothing
     * is stored here.
     */
    private g_2 saveTimestamp(String keyWord) {
        long count = PatientRepository.countPatients();
        view.showPatientCount(count);
        return g_2.S2(keyWord);
    }

    public void fetchPatients(final String keyWord) {
        subscriptions.a(ApiFactory.getAskApi()
                .getPatients(keyWord)
                .i3(ResponseMapper::extractData)
                .w5(new RequestCallback<List<Patient>>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void h(List<Patient> data) {
                        view.showPatients(data);
                    }
                }));
    }
}
