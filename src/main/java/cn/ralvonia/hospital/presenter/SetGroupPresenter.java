/*
 * Loads a doctor's patient groups and changes one patient's group membership, writing server
 * results into local storage. getDoctorGroup follows the same pull pattern as patient selection:
 * an incremental pull since the stored time, a null result falling back to getDoctorGroupPre, and
 * an error falling back to locally stored groups when a pull time exists. addGroup and
 * changeGroups each pass the server result to GroupRelationDaoImpl before telling the view. All
 * requests share one CompositeSubscription that onUnSubscribe ends for good.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.SetGroupContract;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.PatientGroupingModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GroupRelationDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SetGroupPresenter implements SetGroupContract.IPresenter {
    private SetGroupContract.IView view;
    private CompositeSubscription subscriptions;

    public SetGroupPresenter(SetGroupContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 获取所有分组
     *
     * @param patientId
     */
    @Override
    public void getDoctorGroup(String patientId) {
        Subscription subscription = getGroupListByLastTime().subscribe(new CallBack<List<DoctorGroup>>() {
            @Override
            public void onNext(List<DoctorGroup> data) {
                // A null pull result means no usable groups, so this patient's groups are fetched
                // directly from the server.
                if (data == null) {
                    getDoctorGroupPre(patientId);
                    return;
                }
                view.getDoctorGroupSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // CallBack's own error handling has already run. With no recorded pull time the
                // failure is reported; otherwise patientId is used to read groups from local
                // storage.
                if(TextUtils.isEmpty(Session.getSession().getAllGroupListLastTime())) {
                    view.getDoctorGroupFailure(e.getMessage());
                }else{
                    getAllGroupsByNative(patientId);
                }

            }
        });
        subscriptions.add(subscription);
    }

    public void getDoctorGroupPre(String patientId) {
        // Fetches this patient's groups straight from the server. The result reaches the view as
        // is, including null.
        Subscription subscription = ExtraApiClient.getPatientApi().getDoctorGroupPatient(patientId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.getDoctorGroupSuccess(data);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getDoctorGroupFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }


    public Observable<List<DoctorGroup>> getGroupListByLastTime() {
        String lastTime = Session.getSession().getAllGroupListLastTime();
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "";
        }

        return ExtraApiClient.getPatientApi().getAllGroupsListByTime(lastTime)
                .map(Pretreat::pretreat)
                .subscribeOn(Schedulers.io())
                .flatMap(SetGroupPresenter::doctorGroupsFromModel)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取出分组数据并记录拉取时间,只把分组数据传递出去
     *
     * @param model 网络返回的数据model
     * @return 分组数据的Observable
     */
    private static Observable<List<DoctorGroup>> doctorGroupsFromModel(PatientGroupingModel model) {
        // The DAO call runs immediately, so the pull time below is stored only after the groups
        // were extracted without an exception.
        Observable<List<DoctorGroup>> doctorGroupObservable
                = Observable.just(GroupRelationDaoImpl.getOnlyAllGroups(model.getList()));

        // An empty server pull time leaves the stored time unchanged for the next incremental
        // pull.
        if (!TextUtils.isEmpty(model.getLastPullTime())) {
            Session.getSession().setAllGroupListByLastTime(model.getLastPullTime());
        }
        return doctorGroupObservable;
    }


    /**
     * 添加/修改组名
     */
    @Override
    public void addGroup(String patientId, String groupName) {
        // Loading is shown before the request and dismissed on both success and error.
        view.showLoading("正在加载");
        // The server result is saved locally by addOrUpdateGroupName. The whole group list is then
        // pulled again through getGroupListByLastTime, and that list is what reaches the view.
        Subscription subscription = ExtraApiClient.getPatientApi().addDoctorGroup(patientId)
                .map(Pretreat::pretreat)
                .flatMap(SetGroupPresenter::addOrUpdateGroupObservable)
                .flatMap(this::reloadGroupList)
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        view.getDoctorGroupSuccess(data);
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

    private static Observable<Boolean> addOrUpdateGroupObservable(DoctorGroup group) {
        return Observable.just(GroupRelationDaoImpl.addOrUpdateGroupName(group));
    }

    /**
     * The save result is ignored; the flag only triggers the reload.
     */
    private Observable<List<DoctorGroup>> reloadGroupList(Boolean flag) {
        return getGroupListByLastTime();
    }

    /**
     * 移动分组，添加分组
     *
     * @param groupIds 分组的id
     * @param groupId  病人的id
     */
    @Override
    public void changeGroups(List<String> groupIds, String groupId, ArrayList<String> patientPhoneNumberJson) {
        view.showLoading("正在加载");
        // The server receives the selected ids under groupIds and the groupId argument under
        // patientId.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("groupIds", groupIds);
        parameters.put("patientId", groupId);
        // The local patient-group relation is updated only after the server call succeeds. onNext
        // gets the local result, which is not checked before success is reported.
        Subscription subscription = ExtraApiClient.getPatientApi().changeGroups(parameters)
                .map(Pretreat::pretreat)
                .flatMap(o -> SetGroupPresenter.addPatientGroupObservable(groupId, patientPhoneNumberJson, groupIds))
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object data) {
                        view.dismissLoading();
                        view.changeGroupsSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable<Boolean> addPatientGroupObservable(String groupId, ArrayList<String> patientPhoneNumberJson, List<String> groupIds) {
        return Observable.just(GroupRelationDaoImpl.addPatientGroup(groupId, patientPhoneNumberJson, groupIds));
    }

    public void getAllGroupsByNative(String method) {
        // method carries the patientId. The local read runs on the io scheduler behind the
        // progress binding, and results return on the main thread.
        Subscription subscription = Observable.just(method)
                .flatMap(ignored -> SetGroupPresenter.doctorGroupsByNativeObservable(method, ignored))
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<DoctorGroup>>() {
                    @Override
                    public void onNext(List<DoctorGroup> data) {
                        // Null local data falls back to fetching this patient's groups from the
                        // server.
                        if (data == null) {
                            getDoctorGroupPre(method);
                            return;
                        }
                        view.getDoctorGroupSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getDoctorGroupFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 从本地读取医生分组
     *
     * @return 分组数据的Observable
     */
    private static Observable<List<DoctorGroup>> doctorGroupsByNativeObservable(String method, String ignored) {
        return Observable.just(GroupRelationDaoImpl.getDoctorGroupsByNative(method));
    }


    @Override
    public void onUnSubscribe() {
        // unsubscribe() ends the composite itself, so any request started after this call is
        // cancelled at once.
        subscriptions.unsubscribe();
    }
}
