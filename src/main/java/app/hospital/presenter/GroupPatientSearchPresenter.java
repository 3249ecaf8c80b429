/*
 * Searches grouped patients by keyword, trying the local group store first and the server second.
 * loadPatients first reports the local patient count to the view, then queries PatientGroupManager
 * on the io thread. A null local result sends the keyword on to fetchPatients, which asks the ask
 * API. All work is held in a CompositeSubscription that destroy() unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.Patient;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.hospital.common.PatientRepository;
import app.contract.GroupPatientListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPatientSearchPresenter implements GroupPatientListContract.PatientListPresenter {
    private GroupPatientListContract.PatientListView view;
    private CompositeSubscription subscriptions;

    public GroupPatientSearchPresenter(GroupPatientListContract.PatientListView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void searchPatients(String param) {
        loadPatients(param);
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }

    public void loadPatients(final String keyWord) {
        // saveTimestamp runs on the io thread because of subscribeOn, and onErrorReturn covers
        // only that step, so a failed count still lets the local query run. The query uses the
        // captured keyWord, not the emitted value, which becomes "" after such an error.
        subscriptions.add(Observable.just(keyWord)
                .flatMap(this::saveTimestamp)
                .onErrorReturn(e -> "")
                .flatMap(o -> Observable.just(PatientGroupManager.queryPatientsInGroup(keyWord)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Patient> data) {
                        // A null local result means no local data and triggers the server request,
                        // while an empty list is shown as it is.
                        if (data == null) {
                            fetchPatients(keyWord);
                        } else {
                            view.showPatients(data);
                        }
                    }
                }));
    }

    private Observable saveTimestamp(String keyWord) {
        final long count = PatientRepository.countPatients();
        // This runs on the io thread, so the count is posted to the main thread through a new
        // worker instead of calling the view directly.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> view.showPatientCount(count));
        // Re-emits the keyword unchanged so that the chain can continue to the local query.
        return Observable.just(keyWord);
    }

    public void fetchPatients(final String keyWord) {
        subscriptions.add(ApiFactory.getAskApi()
                .listGroupPatients(keyWord)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Patient> data) {
                        view.showPatients(data);
                    }
                }));
    }
}
