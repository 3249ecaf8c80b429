/*
 * Loads the patient groups for the patient-selection screen and hands the view only groups that
 * contain at least one patient relation. getPatients first asks the server for changes since the
 * pull time stored in Session. A null result falls back to the getPatientsPre request. An error
 * falls back to locally stored members when a pull time has been recorded. Every successful path
 * ends in showPatients, which filters off the main thread and reports on it. All requests share
 * one CompositeSubscription.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.SelectPatientContract;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.PatientGroupingModel;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GroupRelationDaoImpl;

import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectPatientPresenter implements SelectPatientContract.IPresenter {
    private SelectPatientContract.IView view;
    private CompositeSubscription subscriptions;

    public SelectPatientPresenter(SelectPatientContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getPatients() {
        subscriptions.add(getGroupListByLastTime()
                .subscribe(new CallBack<List<PatientGrouping>>() {
                    @Override
                    public void onNext(List<PatientGrouping> data) {
                        // A null list from the incremental pull counts as no usable data, so the
                        // full list is requested through getPatientsPre instead.
                        if (data == null) {
                            getPatientsPre();
                            return;
                        }

                        showPatients(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty stored pull time means no earlier pull was recorded, so the
                        // error goes to the view. Otherwise the members are read back from local
                        // storage.
                        if (TextUtils.isEmpty(Session.getSession().getAllGroupListLastTime())) {
                            super.onError(e);
                            view.viewGetPatientsFailure(e.getMessage());
                        } else {
                            getAllGroupsByNative();
                        }
                    }
                }));
    }

    public void getPatientsPre() {
        subscriptions.add(ExtraApiClient.getPatientApi().selectSendingPatients()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<PatientGrouping>>() {
                    @Override
                    public void onNext(List<PatientGrouping> data) {
                        showPatients(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetPatientsFailure(e.getMessage());
                    }
                }));
    }

    public Observable<List<PatientGrouping>> getGroupListByLastTime() {
        String lastTime = Session.getSession().getAllGroupListLastTime();
        // A missing pull time is normalised to an empty string, so the request never receives
        // null.
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "";
        }

        // Pretreat unwraps the response. The model is then turned into a member list in
        // groupMembersFromModel before results switch to the main thread.
        return ExtraApiClient.getPatientApi().getAllGroupsListByTime(lastTime)
                .map(Pretreat::pretreat)
                .subscribeOn(Schedulers.io())
                .flatMap(SelectPatientPresenter::groupMembersFromModel)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同时更新分组数据和成员数据,只把成员数据传递出去
     *
     * @param model 网络返回的数据model
     * @return 成员数据的Observable
     */
    private static Observable groupMembersFromModel(PatientGroupingModel model) {
        // Observable.just evaluates its argument at once, so the DAO work runs inside the flatMap
        // call before the pull time is stored. If it throws, the stored time stays unchanged.
        Observable<List<PatientGrouping>> memberObservable
                = Observable.just(GroupRelationDaoImpl.getAllGroupMembers(model.getList()));

        // Only a non-empty server pull time replaces the stored one. A response without it keeps
        // the previous value for the next incremental request.
        if (!TextUtils.isEmpty(model.getLastPullTime())) {
            Session.getSession().setAllGroupListByLastTime(model.getLastPullTime());
        }
        return memberObservable;
    }

    public void getAllGroupsByNative() {
        // The empty string only starts the chain, so the local read in groupMembersByNative runs
        // on the io scheduler behind the progress binding.
        Subscription subscription = Observable.just("")
                .flatMap(SelectPatientPresenter::groupMembersByNative)
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<PatientGrouping>>() {
                    @Override
                    public void onNext(List<PatientGrouping> data) {
                        // A null local result falls back to the network request in getPatientsPre.
                        if (data == null) {
                            getPatientsPre();
                            return;
                        }
                        showPatients(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetPatientsFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 从本地读取成员数据
     *
     * @param unused 无效
     * @return 成员数据的Observable
     */
    private static Observable groupMembersByNative(String unused) {
        return Observable.just(GroupRelationDaoImpl.getAllGroupMembersByNative());
    }

    private void showPatients(List<PatientGrouping> data) {
        // Null or empty lists skip filtering and go straight to the view as they are, so the view
        // may receive null.
        if (data != null && data.size() > 0) {
            subscriptions.add(Observable.just(data)
                    .flatMap(SelectPatientPresenter::filterGroupsWithRelations)
                    .compose(RxProgress.bindDisableCancel())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallBack<List<PatientGrouping>>() {
                        @Override
                        public void onNext(List<PatientGrouping> filteredList) {
                            view.viewGetPatientsSuccess(filteredList);
                        }
                    }));
        } else {
            view.viewGetPatientsSuccess(data);
        }
    }

    /**
     * Keeps only non-null groups whose relation list has at least one entry. For example, [null, a
     * group with an empty list, a group with two relations] yields a one-element list. A null or
     * empty input yields an empty list, never null.
     */
    private static Observable filterGroupsWithRelations(List originalList) {
        List filteredList = new ArrayList();
        if (originalList != null && originalList.size() > 0) {
            PatientGrouping patientGrouping;
            for (Object item : originalList) {
                if (item != null) {
                    patientGrouping = (PatientGrouping) item;
                    if (patientGrouping.getPatientGroupRelVoList() != null
                            && patientGrouping.getPatientGroupRelVoList().size() > 0) {
                        filteredList.add(item);
                    }
                }
            }
        }
        return Observable.just(filteredList);
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels the current requests but, unlike unsubscribe(), lets the composite
        // accept new ones, so getPatients can be called again later.
        subscriptions.clear();
    }
}
