/*
 * Keeps the doctor's group list in step between the ask API and the local store in
 * PatientGroupManager, and shows it on a DoctorGroupView. requestGroups pulls groups by the
 * session doctor id, syncs them into local storage and records the last pull time. loadGroups
 * builds on it: a null result falls back to loadAllGroups, and an error falls back to
 * loadLocalGroups. joinGroup and leaveGroup change the server first, then the local store, and
 * then run requestGroups again. Every request goes into one CompositeSubscription.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.PatientGroupingModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.contract.DoctorGroupListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorGroupPresenter implements DoctorGroupListContract.DoctorGroupPresenter {
    private DoctorGroupListContract.DoctorGroupView view;
    /**
     * Created in the constructor. destroy() unsubscribes it permanently, so any request added
     * after destroy() is unsubscribed as soon as it is added.
     */
    private CompositeSubscription subscriptions;

    public DoctorGroupPresenter(DoctorGroupListContract.DoctorGroupView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadGroups() {
        Subscription disposable = requestGroups()
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        // A null pull result switches to the full server list from loadAllGroups
                        // instead of showing nothing.
                        if (data == null) {
                            loadAllGroups();
                        } else {
                            view.showFilteredGroups(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without a doctor id, the local store is not read and the error text is
                        // shown. With a doctor id, the locally saved groups are shown instead.
                        if (TextUtils.isEmpty(UserSession.getInstance().getDoctorId())) {
                            view.showGroupNotice(e.getMessage());
                        } else {
                            loadLocalGroups();
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    public void loadLocalGroups() {
        // Starting from a dummy item and reading inside flatMap delays loadDoctorGroups until
        // subscription, so subscribeOn moves the read onto the io thread. Calling it directly
        // inside Observable.just would run it on the caller's thread.
        Subscription disposable = Observable.just("")
                .flatMap(s -> Observable.just(PatientGroupManager.loadDoctorGroups()))
                .compose(RxProgress.bindNonCancelable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.showFilteredGroups(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupNotice(e.getMessage());
                    }
                });
        subscriptions.add(disposable);
    }

    public void loadAllGroups() {
        // Unlike requestGroups, this path does not sync the list into local storage before showing
        // it.
        Subscription disposable = ApiFactory.getAskApi()
                .listDoctorGroups()
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupNotice(e.getMessage());
                    }

                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.showFilteredGroups(data);
                    }
                });
        subscriptions.add(disposable);
    }


    @Override
    public void joinGroup(String groupId) {
        view.showLoading("正在加载");
        // The steps run in order on the io thread: create the group on the server, save the
        // returned group with saveDoctorGroup, then run requestGroups. The view receives the list
        // emitted by requestGroups, not the single new group.
        Subscription disposable = ApiFactory.getAskApi()
                .createPatientGroup(groupId)
                .map(ResponseMapper::extractData)
                .flatMap(group -> Observable.just(PatientGroupManager.saveDoctorGroup(group)))
                .flatMap(o -> refreshGroupsAfterAdd(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // hideLoading runs on both the error and success paths, so the loading
                        // state shown at the start is closed either way.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.showGroups(data);
                        view.hideLoading();
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Same order as joining: server removal, then local deleteGroup by membershipId, then
     * requestGroups. Success only calls showGroupEmpty, and the reloaded list is not shown.
     */
    @Override
    public void leaveGroup(String membershipId) {
        view.showLoading("正在加载");
        subscriptions.add(ApiFactory.getAskApi()
                .deleteGroup(membershipId)
                .map(ResponseMapper::extractData)
                .flatMap(o -> Observable.just(PatientGroupManager.deleteGroup(membershipId)))
                .flatMap(o -> refreshGroupsAfterUpdate(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.showGroupEmpty();
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Both helpers ignore their argument and only rerun requestGroups. The parameter lets them
     * serve as the last flatMap step in joinGroup and leaveGroup.
     */
    private Observable refreshGroupsAfterUpdate(Object data) {
        return requestGroups();
    }

    private Observable refreshGroupsAfterAdd(Object data) {
        return requestGroups();
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }

    public Observable<List<DoctorGroup>> requestGroups() {
        // A null or empty doctor id is sent as an empty string, so the request is still made.
        String userId = UserSession.getInstance().getDoctorId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return ApiFactory.getAskApi()
                .getGroupsByTime(userId)
                .map(ResponseMapper::extractData)
                .subscribeOn(Schedulers.io())
                .flatMap((PatientGroupingModel model) -> {
                    // Observable.just evaluates its argument at once, so syncDoctorGroups runs
                    // right here on the io thread, before the pull time is stored. If model is
                    // null, getList() throws and the error reaches the subscriber's onError.
                    Observable saveObservable = Observable.just(PatientGroupManager.syncDoctorGroups(model.getList()));
                    // The stored pull time is overwritten only by a non-empty value, so a missing
                    // time keeps the previous one.
                    if (!TextUtils.isEmpty(model.getLastPullTime())) {
                        UserSession.getInstance().setLastPullTime(model.getLastPullTime());
                    }
                    return saveObservable;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
