/*
 * Lists the patients of a group. It prefers a local lookup through PatientGroupManager and falls
 * back to the server when that lookup returns null. It also renames or deletes a group on the
 * server and then mirrors the change locally. Local work runs on the io scheduler and results are
 * delivered on the main thread. Each search also posts the local patient count to the view. All
 * requests go into one CompositeSubscription, which onDestroy unsubscribes for good.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.Patient;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.hospital.common.PatientRepository;
import app.contract.PatientContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GroupPatientListPresenter implements PatientContract.Presenter {
    private PatientContract.PatientListView view;
    private CompositeSubscription subscriptions;

    public GroupPatientListPresenter(PatientContract.PatientListView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Unlike clear(), unsubscribe() closes the composite, so any subscription added by a later
        // call is unsubscribed as soon as it is added.
        subscriptions.unsubscribe();
    }

    public void loadPatients(String uid) {
        // Server path. On error, RequestCallback's default handling runs first, then the view
        // shows the exception message.
        Subscription subscription = ApiFactory
                .getAskApi()
                .listGroupPatients(uid)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<Patient> data) {
                        view.showPatients(data);
                    }
                });
        this.subscriptions.add(subscription);
    }

    public void searchPatients(String query) {
        // prepareSearch runs first for its count side effect. onErrorReturn turns a failure there
        // into an empty string so the local query still runs. The second flatMap ignores that
        // value and queries with the original query string. Example: if
        // queryPatientsInGroup("abc") returns null, onSuccess calls loadPatients("abc") against
        // the server.
        Subscription subscription = Observable
                .just(query)
                .flatMap(key -> prepareSearch(key))
                .onErrorReturn(throwable -> "")
                .flatMap(value -> Observable.just(PatientGroupManager.queryPatientsInGroup(query)))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<List<Patient>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPatientError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<Patient> data) {
                        // nothing stored locally yet: fall back to the server
                        if (data == null) {
                            loadPatients(query);
                        } else {
                            view.showPatients(data);
                        }
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void searchPatientsFromInput(String key) {
        // Input searches take the same local-first path as searchPatients.
        searchPatients(key);
    }

    /**
     * Called inside searchPatients on the io thread. It counts local patients there, then
     * schedules a main-thread worker to show the count. The worker is added to subscriptions so
     * onDestroy can cancel a post that has not run, and it removes itself once it has run. The key
     * is returned unchanged so the chain continues.
     */
    private Observable prepareSearch(String key) {
        long count = PatientRepository.countPatients();
        final rx.Scheduler.Worker worker = rx.android.schedulers.AndroidSchedulers
                .mainThread().createWorker();
        subscriptions.add(worker);
        worker.schedule(() -> {
            view.showPatientCount(count);
            subscriptions.remove(worker);
        });
        return Observable.just(key);
    }

    @Override
    public void updatePatient(String uid, String name) {
        // Shows a fixed loading message. hideLoading is called on both success and error, so the
        // indicator comes down either way.
        view.showLoading("\u6b63\u5728\u52a0\u8f7d");
        Subscription subscription = ApiFactory
                .getAskApi()
                .renameGroup(uid, name)
                .map(ResponseMapper::unwrap)
                .flatMap(baseResponse -> Observable.just(PatientGroupManager
                        .updateGroupName(uid, name)))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.hideLoading();
                        view.onRenameSuccess();
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void deletePatient(String uid) {
        // Same shape as updatePatient: the server delete comes first, then
        // PatientGroupManager.deleteGroup runs on io. Loading is hidden on either outcome.
        view.showLoading("\u6b63\u5728\u52a0\u8f7d");
        Subscription subscription = ApiFactory
                .getAskApi()
                .deleteGroup(uid)
                .map(ResponseMapper::unwrap)
                .flatMap(baseResponse -> Observable.just(PatientGroupManager.deleteGroup(uid)))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.hideLoading();
                        view.onDeleteSuccess();
                    }
                });
        this.subscriptions.add(subscription);
    }
}
