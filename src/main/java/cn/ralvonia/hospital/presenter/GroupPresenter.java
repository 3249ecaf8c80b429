/*
 * Keeps the doctor's patient group list in step with the server, using a stored last pull time so
 * each fetch asks only for changes. getGroupList sends that time, merges the reply into the local
 * group relation store and shows the merged list. A null result triggers a full fetch. An error
 * falls back to the locally stored groups when an earlier pull exists. addGroup and deleteGroup
 * change the group on the server, apply the change locally, then rerun the incremental fetch so
 * the view gets a fresh list.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.GroupContract;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.PatientGroupingModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GroupRelationDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 分组列表的Presenter
 */

public class GroupPresenter implements GroupContract.IPresenter{
    private GroupContract.IView view;
    private CompositeSubscription subscriptions;


    public GroupPresenter(GroupContract.IView view){
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getGroupList(){
        Subscription subscription = getGroupListByLastTime()
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        // Null from the merge step means there is no usable incremental result, so
                        // the full list is requested instead.
                        if(data == null){
                            getGroupListPre();
                        }else {
                            view.viewGetGroupListSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // With no stored pull time nothing has been synced locally yet, so the
                        // error is shown; otherwise the local copy is shown in its place.
                        if (TextUtils.isEmpty(Session.getSession().getAllGroupListLastTime())) {
                            view.viewGetGroupListFailure(e.getMessage());
                        }else{
                            getAllGroupsByNative();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Full, non-incremental fetch; it neither writes to the local store nor changes the stored
     * pull time.
     */
    public void getGroupListPre(){
        Subscription subscription = ExtraApiClient.getPatientApi().getDoctorGroup().map(Pretreat::pretreat)
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.viewGetGroupListSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupListFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    public Observable<List<DoctorGroup>> getGroupListByLastTime(){
        // The time is read when the observable is built, so a reload built later inside a flatMap
        // sees any time saved before that moment.
        String lastTime = Session.getSession().getAllGroupListLastTime();
        // TextUtils.isEmpty also matches null, so a missing time is sent as an empty string; the
        // first pull sends "", and if the reply carries a pull time T1, the next call sends T1.
        if(TextUtils.isEmpty(lastTime)){
            lastTime = "";
        }
        return ExtraApiClient.getPatientApi().getAllGroupsListByTime(lastTime)
                .map(Pretreat::pretreat)
                .subscribeOn(Schedulers.io())
                .flatMap(GroupPresenter::toGroupObservable)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Merges the server's changes through getOnlyAllGroups and emits the list that call returns.
     * The pull time is saved only when the reply has one, so a reply without it keeps the old
     * time.
     */
    private static Observable toGroupObservable(PatientGroupingModel model){
        List<DoctorGroup> doctorList = GroupRelationDaoImpl.getOnlyAllGroups(model.getList());
        Observable observable = Observable.just(doctorList);
        if(!TextUtils.isEmpty(model.getLastPullTime())){
            Session.getSession().setAllGroupListByLastTime(model.getLastPullTime());
        }
        return observable;
    }

    @Override
    public void addGroup(String groupName){
        view.showLoading("正在加载");
        // Three steps in order: create the group on the server, save the returned group locally,
        // then fetch the list again. A failure at any step skips the rest and only hides the
        // loading indicator.
        Subscription subscription = ExtraApiClient.getPatientApi().addDoctorGroup(groupName).map(Pretreat::pretreat)
                .flatMap(GroupPresenter::saveGroupName)
                .flatMap((data) -> reloadGroupList(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        // The list passed on comes from the incremental reload, not from the
                        // single new group.
                        view.viewAddGroupSuccess(data);
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable saveGroupName(DoctorGroup doctorGroup){
        boolean isSuccess = GroupRelationDaoImpl.addOrUpdateGroupName(doctorGroup);
        return Observable.just(isSuccess);
    }
    private Observable reloadGroupList(Object object){
        return getGroupListByLastTime(); //重新获取分组列表
    }

    @Override
    public void deleteGroup(String groupId){
        view.showLoading("正在加载");
        // Mirrors addGroup: server first, then the local row, then the reload; the reloaded list
        // is not passed on, and the view only hears that deletion succeeded.
        Subscription subscription = ExtraApiClient.getPatientApi().deleteDoctorGroup(groupId)
                .map(Pretreat::pretreat)
                .flatMap((data) -> deleteGroupNative(groupId, data))
                .flatMap((data) -> reloadGroupListAfterDelete(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.viewDeleteGroupSuccess();
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable deleteGroupNative(String groupId, Object ret){
        boolean isSuccess = GroupRelationDaoImpl.deleteGroupInNative(groupId);
        return Observable.just(isSuccess);
    }
    private Observable reloadGroupListAfterDelete(Object object){
        return getGroupListByLastTime();//重新获取分组列表
    }

    public void getAllGroupsByNative(){
        // The empty string only serves as a trigger, so the local read happens inside the chain on
        // the IO thread.
        Subscription subscription = Observable.just("")
                .flatMap(GroupPresenter::getDoctorGroupsNative)
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                    view.viewGetGroupListSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupListFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The argument is ignored; it only matches the trigger emitted by getAllGroupsByNative.
     */
    private static Observable getDoctorGroupsNative(String emptyStr){
        List<DoctorGroup> doctorGroupList = GroupRelationDaoImpl.getDoctorGroupsByNative();
        return Observable.just(doctorGroupList);
    }

    /**
     * 解除订阅
     */
    @Override
    public void onUnSubscribe(){
        // After this, the RxJava 1 composite cancels any subscription added to it at once, so none
        // of the methods above can deliver again.
        subscriptions.unsubscribe();
    }

}
