/*
 * Manages which doctor groups a patient belongs to, combining ask-API requests with the local
 * store kept by PatientGroupManager. fetchDoctorGroups is the shared core: it pulls groups for the
 * session's user id, syncs them into the local store and records the server's last pull time in
 * the session. The load methods chain into it, or fall back to the local store and then to a
 * remote lookup by sign. saveGroupsToPatient updates the server before the local store. All
 * subscriptions go into one composite that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import app.clinic.UserSession;
import app.hospital.common.PatientGroupManager;
import app.contract.DoctorGroupContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientGroupAssignPresenter implements DoctorGroupContract.DoctorGroupPresenter {

    private DoctorGroupContract.DoctorGroupView view;
    private CompositeSubscription subscriptions;

    public PatientGroupAssignPresenter(DoctorGroupContract.DoctorGroupView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadGroupsByPatient(String userId, String sid) {
        // The view's own progress indicator is shown here, and RxProgress is also bound below;
        // both the error and success paths hide the view's indicator.
        view.showProgress("正在加载");

        // The created group is saved locally first. The save result goes to loadGroupsForUser,
        // which ignores it and returns a fresh fetchDoctorGroups stream, so the view receives the
        // synced group list rather than the created group. subscribeOn(io) moves the request and
        // the local save off the main thread, and observeOn(main) delivers the callbacks on the UI
        // thread.
        Subscription subscription = ApiFactory.getAskApi().createPatientGroup(userId)
                .map(ResponseMapper::map)
                .flatMap(doctorGroup -> Observable.just(PatientGroupManager.saveDoctorGroup(doctorGroup)))
                .flatMap(localDoctorGroups -> loadGroupsForUser(localDoctorGroups))
                .compose(RxProgress.bindProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.hideProgress();
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        view.showGroups(data);
                        view.hideProgress();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    public void loadGroupsByName(String doctorName) {
        // Called with a patient id by loadGroupsFallback and loadGroupsWithRetry when a group list
        // comes back null. Results go straight to the view, and errors show the throwable's
        // message.
        Subscription subscription = ApiFactory.getAskApi().listDoctorGroupsBySign(doctorName)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showLoadFail(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        view.showGroups(data);
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadGroupsFallback(String patientId) {
        // Reads the patient's groups from the local store on an io thread. The just(patientId)
        // start only gives flatMap something to run on; the lambda reads patientId directly.
        Subscription subscription = Observable.just(patientId)
                .flatMap(s -> Observable.just(PatientGroupManager.loadDoctorGroupsForPatient(patientId)))
                .compose(RxProgress.bindProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showLoadFail(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        // A null local result falls through to the remote lookup by sign; an empty
                        // list is shown as it is.
                        if (data == null) {
                            loadGroupsByName(patientId);
                        } else {
                            view.showGroups(data);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 保存指定分组至指定的患者
     *
     * @param groupIds  分组Ids
     * @param patientId 患者Id
     */
    @Override
    public void saveGroupsToPatient(List<String> groupIds, String patientId, ArrayList<String> oldGroups) {
        view.showProgress("正在加载");

        // The request body holds the new group ids and the patient id; oldGroups is used only in
        // the local update that follows.
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupIds", groupIds);
        params.put("patientId", patientId);
        Subscription disposable = ApiFactory.getAskApi()
                .updateBelongGroups(params)
                .map(ResponseMapper::map)
                .flatMap(o -> Observable.just(PatientGroupManager.addPatientToGroups(patientId, oldGroups, groupIds)))
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.hideProgress();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // onFinish is called only on success, so the screen is not finished after
                        // a failure.
                        view.hideProgress();
                        view.onFinish();
                    }
                });

        subscriptions.add(disposable);
    }

    @Override
    public void loadGroupsWithRetry(String patientId) {
        Subscription disposable = fetchDoctorGroups()
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // With no user id in the session, the failure is shown; otherwise the
                        // local store is tried through loadGroupsFallback.
                        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                            view.showLoadFail(throwable.getMessage());
                        } else {
                            loadGroupsFallback(patientId);
                        }
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        // A null synced list goes to the remote lookup by sign with the patient
                        // id; an empty list is shown as it is.
                        if (data == null) {
                            loadGroupsByName(patientId);
                        } else {
                            view.showGroups(data);
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * The flag from the local save is not read; the method only lets fetchDoctorGroups be returned
     * from a flatMap.
     */
    private Observable<List<DoctorGroup>> loadGroupsForUser(Boolean syncSuccess) {
        return fetchDoctorGroups();
    }

    public Observable<List<DoctorGroup>> fetchDoctorGroups() {
        String doctorId = UserSession.getInstance().getUserId();
        // A null or empty user id is sent as an empty string rather than null.
        doctorId = TextUtils.isEmpty(doctorId) ? "" : doctorId;
        return ApiFactory.getAskApi().getGroupsByTime(doctorId)
                .map(ResponseMapper::map)
                .subscribeOn(Schedulers.io())
                .flatMap(patientGroupingModel -> {
                    // The synced list is computed before the pull time is saved, so if
                    // syncDoctorGroups throws, the session's last pull time stays unchanged. An
                    // empty pull time from the server also leaves it unchanged.
                    Observable<List<DoctorGroup>> ds = Observable.just(PatientGroupManager.syncDoctorGroups(patientGroupingModel.getList()));
                    if (!TextUtils.isEmpty(patientGroupingModel.getLastPullTime())) {
                        UserSession.getInstance().setLastPullTime(patientGroupingModel.getLastPullTime());
                    }
                    return ds;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
