/*
 * Loads, renames and deletes a patient group for the edit-group screen and reports each outcome to
 * the IView. Member loading reads the local database first on an io thread, handing the overall
 * patient count to the view on the main thread along the way. It falls back to the remote patient
 * list only when the local group lookup yields null. Rename and delete call the remote API first
 * and change the local group table only after the server call emits. Every Rx subscription goes
 * into one CompositeSubscription, so onUnSubscribe cancels them all together.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.EditGroupContract;
import cn.ralvonia.hospital.contract.EditGroupContract.IView;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GroupRelationDaoImpl;
import cn.ralvonia.hospital.utils.PatientDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditGroupPresenter implements EditGroupContract.IPresenter {

    private IView view;
    /**
     * Collects every subscription this presenter starts. Once onUnSubscribe has unsubscribed it,
     * RxJava unsubscribes anything added later at once, so an instance cannot be reused after that
     * call.
     */
    private CompositeSubscription subscriptions;

    public EditGroupPresenter(IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getGroupMember(String groupId) {
        // Always takes the local-first path. The remote-only getGroupMemberPre is reached from
        // there only when the local result is null.
        getGroupListByNative(groupId);
    }

    public void getGroupMemberPre(String groupId){
        // Remote fallback for members. The response passes through Pretreat.pretreat, and the
        // callback receives it as List<Patient>.
        Subscription subscription = ExtraApiClient.getPatientApi()
                .getPatientList(groupId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<Patient>>() {
                    @Override
                    public void onNext(List<Patient> infoList) {
                        view.viewGetGroupMemberSuccess(infoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupMemberFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    public void getGroupListByNative(String groupId) {
        Subscription subscription = Observable.just(groupId)
                .flatMap(this::loadPatientCount)
                .onErrorReturn(e -> "")
                .flatMap(aString -> loadGroupMembers(groupId, aString))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<Patient>>() {
                    @Override
                    public void onNext(List<Patient> infoList) {
                        // A null list from the local lookup means nothing was found locally, so
                        // the members are requested from the server. An empty but non-null list is
                        // passed to the view as it is.
                        if(null == infoList)
                            getGroupMemberPre(groupId);
                        else
                            view.viewGetGroupMemberSuccess(infoList);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupMemberFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<String> loadPatientCount(String groupId) {
        // Runs when flatMap invokes this method, which happens on the io thread chosen by
        // subscribeOn, so the database count is read off the main thread.
        long patientCount = PatientDaoImpl.getAllPatientInfoWithDelStatusCount();
        return Observable.just(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(id -> view.setMyPatientAllCount(patientCount))
                .observeOn(Schedulers.io());
    }

    private static Observable<List<Patient>> loadGroupMembers(String groupId, String patientCount) {
        // Observable.just takes a ready value, so the group query runs right here, when flatMap
        // calls this method, on the io thread set upstream.
        return Observable.just(GroupRelationDaoImpl.getOneGroupMember(groupId));
    }

    @Override
    public void changeGroupName(String groupId, String newGroupName) {

        view.showLoading("正在加载");
        Subscription subscription = ExtraApiClient.getPatientApi()
                .changeGroupName(groupId, newGroupName)
                .map(Pretreat::pretreat)
                .flatMap((o)->updateGroupNameLocal(groupId, newGroupName, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack() {
                    @Override
                    public void onNext(Object o) {
                        // Loading is dismissed on both success and error so the indicator does not
                        // stay up. Only success is reported to the view.
                        view.dismissLoading();
                        view.viewChangeGroupNameSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }
    private static Observable updateGroupNameLocal(String groupId, String newGroupName, Object object) {
        // The DAO's return value is wrapped only to continue the chain; onNext ignores it.
        return Observable.just(GroupRelationDaoImpl.updateGroupName(groupId, newGroupName));
    }

    @Override
    public void deleteGroup(String groupId) {
        view.showLoading("正在加载");
        Subscription subscription = ExtraApiClient.getPatientApi()
                .deleteDoctorGroup(groupId)
                .map(Pretreat::pretreat)
                .flatMap((o)->deleteGroupLocal(groupId, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack() {
                    @Override
                    public void onNext(Object o) {
                        view.dismissLoading();
                        view.viewDeleteGroupSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }
    private static Observable deleteGroupLocal(String groupId, Object object) {
        return Observable.just(GroupRelationDaoImpl.deleteGroupInNative(groupId));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
