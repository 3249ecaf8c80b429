package app.hospital.presenter;

import cn.ralvonia.hospital.model.Patient;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.hospital.common.PatientRepository;
import app.contract.PatientContract;

import lib.base.net.core.rx.RequestCallback;
import lib.base.net.core.rx.ResponseMapper;

import java.util.List;

import s.g_2;
import s.o_2;
import s.a0.b_2;

public class GroupPatientListPresenter implements PatientContract.Presenter {
    private PatientContract.View view;
    private b_2 subscriptions;

    public GroupPatientListPresenter(PatientContract.View view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    /**
     * This is a server lookup by uid; after the base callback runs, error messages reach the view.
     */
    public void loadPatients(String uid) {
        o_2 subscription = ApiFactory
                .getInstance()
                .getPatients(uid)
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<Patient> data) {
                        view.showPatients(data);
                    }
                });
        this.subscriptions.a(subscription);
    }

    public void searchPatients(String query) {
        // Order matters: prepareSearch first reports the local patient count to the view, then the
        // group query runs. A failure in the count step is replaced by an empty string, and the
        // next step does not read that value, so the group query still runs with the original
        // query.
        o_2 subscription = g_2
                .S2(query)
                .i2(key -> prepareSearch(key))
                .c4(throwable -> "")
                .i2(value -> g_2.S2(PatientGroupManager.queryPatientsInGroup(query)))
                .C5(s.x.c_2
                        .e())
                .O3(s.p.e.a_2
                        .a())
                .w5(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<Patient> data) {
                        // nothing stored locally yet: fall back to the server
                        if (data == null) {
                            // The search text is passed to loadPatients as the uid.
                            loadPatients(query);
                        } else {
                            view.showPatients(data);
                        }
                    }
                });
        this.subscriptions.a(subscription);
    }

    @Override
    public void searchPatientsFromInput(String key) {
        searchPatients(key);
    }

    /**
     * Reads the total patient count from PatientRepository and returns the key unchanged for the
     * next step.
     */
    private g_2 prepareSearch(String key) {
        long count = PatientRepository.countPatients();
        view.showPatientCount(count);
        return g_2.S2(key);
    }

    @Override
    public void updatePatient(String uid, String name) {
        view.showLoading("\u6b63\u5728\u52a0\u8f7d");
        // The local group name is updated only after the server update unwraps successfully.
        // Loading is dismissed on both success and error.
        o_2 subscription = ApiFactory
                .getInstance()
                .updatePatient(uid, name)
                .i3(ResponseMapper::unwrap)
                .i2(baseResponse -> g_2.S2(PatientGroupManager
                        .updateGroupName(uid, name)))
                .C5(s.x.c_2
                        .e())
                .O3(s.p.e.a_2
                        .a())
                .w5(new RequestCallback() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.dismissLoading();
                        view.onPatientUpdated();
                    }
                });
        this.subscriptions.a(subscription);
    }

    @Override
    public void deletePatient(String uid) {
        view.showLoading("\u6b63\u5728\u52a0\u8f7d");
        // As in updatePatient, the local group is deleted only after the server confirms, and then
        // the list is refreshed.
        o_2 subscription = ApiFactory
                .getInstance()
                .deletePatient(uid)
                .i3(ResponseMapper::unwrap)
                .i2(baseResponse -> g_2.S2(PatientGroupManager.deleteGroup(uid)))
                .C5(s.x.c_2
                        .e())
                .O3(s.p.e.a_2
                        .a())
                .w5(new RequestCallback() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.dismissLoading();
                        view.refreshList();
                    }
                });
        this.subscriptions.a(subscription);
    }
}
