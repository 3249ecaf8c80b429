/*
 * Loads the patient members of one group, trying the local store first and the network second.
 * getGroupMember runs the local chain: on an IO thread it counts all patients and hands that count
 * to the view on the main thread. It then reads the group's members from the local group relation
 * store. A null local result sends the request to the patient API, which reports to the same
 * success and failure callbacks. Every subscription goes into one composite that onUnSubscribe
 * cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.GroupMemberContract;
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

/**
 * 分组成员列表的Presenter
 */

public class GroupMemberPresenter implements GroupMemberContract.IPresenter{
    private GroupMemberContract.IView view;
    private CompositeSubscription subscriptions;

    public GroupMemberPresenter(GroupMemberContract.IView view){
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getGroupMember(String groupId){
        getGroupListByNative(groupId);
    }

    /**
     * Network path, reached when the local store returns null; this chain sets no scheduler of its
     * own.
     */
    public void getGroupMemberPre(String groupId){
        Subscription subscription = ExtraApiClient.getPatientApi().getPatientList(groupId).map(Pretreat::pretreat)
                .subscribe(new CallBack<List<Patient>>() {
                    @Override
                    public void onNext(List<Patient> data) {
                        view.viewGetGroupMemberSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupMemberFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }


    public void getGroupListByNative(String groupId){
        // The local name shadows the field, which is why the final add has to go through
        // this.subscriptions.
        Subscription subscriptions = Observable.just(groupId)
                .flatMap(this::loadPatientCount)
                .onErrorReturn(GroupMemberPresenter::errorToEmptyString)
                .flatMap((ret) -> loadOneGroupMember(groupId, ret))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<Patient>>() {
                    @Override
                    public void onNext(List<Patient> data) {
                        // Null means the local store had nothing for this group, so the presenter
                        // falls back to the network instead of showing an empty list.
                        if(data == null){
                            getGroupMemberPre(groupId);
                        }else{
                            view.viewGetGroupMemberSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetGroupMemberFailure(e.getMessage());
                    }
                });
        this.subscriptions.add(subscriptions);
    }

    private Observable<String> loadPatientCount(String groupId){
        // This count runs when flatMap calls the method, which is on the IO thread set by
        // subscribeOn in getGroupListByNative.
        long patientCount = PatientDaoImpl.getAllPatientInfoWithDelStatusCount();
        return Observable.just(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(id -> view.setMyPatientAllCount(patientCount))
                .observeOn(Schedulers.io());
    }
    /**
     * The second argument only takes the previous step's value; the query depends on groupId
     * alone.
     */
    private static Observable<List<Patient>> loadOneGroupMember(String groupId, String ret) {
        List<Patient> patients = GroupRelationDaoImpl.getOneGroupMember(groupId);
        return  Observable.just(patients);
    }

    /**
     * 解除订阅
     */
    @Override
    public void onUnSubscribe(){
        // In RxJava 1 an unsubscribed CompositeSubscription cancels anything added to it later, so
        // requests made after this call never deliver.
        subscriptions.unsubscribe();
    }


    private static String errorToEmptyString(Throwable error) {
        return "";
    }
}
