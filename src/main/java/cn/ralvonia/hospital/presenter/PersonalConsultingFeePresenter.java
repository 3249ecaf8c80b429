/*
 * Loads patient groups for display and sets an ask fee for selected patients. getGroupPatients
 * pulls changes since the last pull time stored in Session, merges them through
 * GroupRelationDaoImpl, and shows the groups. A null result leads to a direct server request, and
 * a failed pull after an earlier successful one reads the groups from the local store instead.
 * setAskFee posts the fee, updates the local patient records, then reloads groups through the same
 * incremental pull, and non-empty lists pass through filterValidGroups before reaching the view.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.PersonalConsultingFeeContract;
import cn.ralvonia.hospital.model.PatientGrouping;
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

public class PersonalConsultingFeePresenter implements PersonalConsultingFeeContract.IPresenter {

    private PersonalConsultingFeeContract.IView view;
    private CompositeSubscription subscriptions;

    public PersonalConsultingFeePresenter(PersonalConsultingFeeContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 获取患者组
     */
    @Override
    public void getGroupPatients() {
        Subscription subscription = getGroupListByLastTime().subscribe(new CallBack<List<PatientGrouping>>() {
            @Override
            public void onNext(List<PatientGrouping> groups) {
                if (groups == null) {
                    getGroupPatientsPre();
                } else {
                    showGroupPatients(groups);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The pull time is saved only by a successful pull, in extractGroupMembers. If it
                // is empty the failure is reported; otherwise getAllGroupsByNative reads the local
                // store.
                if (TextUtils.isEmpty(Session.getSession().getAllGroupListLastTime())) {
                    super.onError(e);
                    view.viewGetGroupPatientsFailure();
                } else {
                    getAllGroupsByNative();
                }
            }
        });
        subscriptions.add(subscription);
    }

    public void getGroupPatientsPre() {
        // Direct server request used when the merged or local list is null. Its result goes
        // straight to showGroupPatients with no local merge.
        Subscription subscription = ExtraApiClient.getPatientApi().selectSendingPatients().map(Pretreat::<List<PatientGrouping>>pretreat).subscribe(new CallBack<List<PatientGrouping>>() {
            @Override
            public void onNext(List<PatientGrouping> patientGroupings) {
                showGroupPatients(patientGroupings);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.viewGetGroupPatientsFailure();
            }
        });

        subscriptions.add(subscription);
    }

    @Override
    public void setAskFee(String askFee, List<String> patientIds) {
        view.showLoading("正在加载");
        HashMap<String, Object> map = new HashMap<>();
        map.put("askFee", askFee);
        map.put("patientIds", patientIds);

        // The chain runs the server call, then the local fee update for the listed ids, then a
        // fresh incremental group pull. Success is reported only when that reload emits, and an
        // error at any step dismisses the loading indicator and leaves further handling to
        // CallBack.
        Subscription subscription = ExtraApiClient.getPrescriptionApi().setAskFee(map).map(Pretreat::<Object>pretreat).flatMap(o -> updatePatientAskFee(askFee, patientIds, o)).flatMap(o -> reloadGroupList(o)).subscribe(new CallBack<Object>() {
            @Override
            public void onNext(Object o) {
                view.dismissLoading();
                view.viewSetAskFeeSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                super.onError(e);
            }
        });

        subscriptions.add(subscription);
    }

    private static Observable<Boolean> updatePatientAskFee(String askFee, List<String> patientIds, Object o) {
        // Writes the fee into the local patient details for each id. reloadGroupList ignores the
        // emitted value, so the reload follows whatever this returns.
        boolean updated = GroupRelationDaoImpl.updatePatientDetailAsk(askFee, patientIds);
        return Observable.just(updated);
    }

    private Observable<List<PatientGrouping>> reloadGroupList(Object o) {
        return getGroupListByLastTime();
    }

    public Observable<List<PatientGrouping>> getGroupListByLastTime() {
        String allGroupListTime = Session.getSession().getAllGroupListLastTime();
        // A missing pull time is sent as "", so the request always carries a value.
        if (TextUtils.isEmpty(allGroupListTime)) {
            allGroupListTime = "";
        }

        // The pull time is read when this method is called, so setAskFee's reload uses whatever
        // time is current after the fee update. subscribeOn(io) runs the request and the DAO merge
        // on an IO thread, and only the result is moved to the main thread.
        return ExtraApiClient.getPatientApi().getAllGroupsListByTime(allGroupListTime).map(Pretreat::<PatientGroupingModel>pretreat).subscribeOn(Schedulers.io()).flatMap(model -> extractGroupMembers(model)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The pulled list is merged into the local store before the new pull time is saved. An empty
     * pull time from the server keeps the previous one.
     */
    private static Observable<List<PatientGrouping>> extractGroupMembers(PatientGroupingModel model) {
        Observable<List<PatientGrouping>> observable = Observable.just(GroupRelationDaoImpl.getAllGroupMembers(model.getList()));
        if (!TextUtils.isEmpty(model.getLastPullTime())) {
            Session.getSession().setAllGroupListByLastTime(model.getLastPullTime());
        }

        return observable;
    }

    public void getAllGroupsByNative() {
        // Reads the locally stored groups on IO; a null result again falls back to the direct
        // server request.
        Subscription subscription = Observable.just("").flatMap(s -> loadNativeGroups(s)).compose(RxProgress.<List<PatientGrouping>>bindDisableCancel()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new cn.ralvonia.hospital.network.extra.CallBack<List<PatientGrouping>>() {
            @Override
            public void onNext(List<PatientGrouping> list) {
                if (list == null) {
                    getGroupPatientsPre();
                } else {
                    showGroupPatients(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.viewGetGroupPatientsFailure();
            }
        });

        subscriptions.add(subscription);
    }


    private static Observable<List<PatientGrouping>> loadNativeGroups(String s) {
        return Observable.just(GroupRelationDaoImpl.getAllGroupMembersByNative());
    }

    /**
     * Only a non-empty list is filtered, off the main thread. A null or empty list goes to the
     * view unchanged, so the view can receive null here.
     */
    private void showGroupPatients(List<PatientGrouping> patientGroupings) {
        if (patientGroupings != null && patientGroupings.size() > 0) {
            Subscription subscription = Observable.just(patientGroupings).flatMap(list -> filterValidGroups(list)).compose(RxProgress.<List<PatientGrouping>>bindDisableCancel()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallBack<List<PatientGrouping>>() {
                @Override
                public void onNext(List<PatientGrouping> patientGroupings) {
                    view.viewGetGroupPatientsSuccess(patientGroupings);
                }
            });
            subscriptions.add(subscription);
        } else {
            view.viewGetGroupPatientsSuccess(patientGroupings);
        }
    }

    /**
     * Keeps only groups that have at least one relation. For example, [A with 2 relations, B with
     * 0, null] gives [A], and if every group is dropped the view gets an empty list.
     */
    private static Observable<List<PatientGrouping>> filterValidGroups(List<PatientGrouping> list) {
        List<PatientGrouping> groups = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (
                    PatientGrouping group : list) {
                if (group != null && group.getPatientGroupRelVoList() != null && group.getPatientGroupRelVoList().size() > 0) {
                    groups.add(group);
                }
            }
        }
        return Observable.just(groups);
    }
}
