package app.hospital.presenter;

import android.text.TextUtils;

import app.clinic.UserSession;
import app.hospital.common.PatientGroupManager;
import app.contract.DoctorGroupContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import s.g_2;
import s.o_2;
import s.a0.b_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * Presenter for doctor groups. Each request it starts is added to subscriptions, the same set
 * onDestroy calls l() on.
 */
public class DoctorGroupPresenter2 implements DoctorGroupContract.DoctorGroupPresenter {

    private DoctorGroupContract.DoctorGroupView view;
    private b_2 subscriptions;

    public DoctorGroupPresenter2(DoctorGroupContract.DoctorGroupView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void loadGroupsByPatient(String userId, String sid) {
        view.showLoading("正在加载");

        o_2 subscription = ApiFactory.getAskApi().getGroupsByPatient(userId)
                .i3(ResponseMapper::map)
                .i2(doctorGroup -> g_2.S2(PatientGroupManager.saveDoctorGroup(doctorGroup)))
                .i2(localDoctorGroups -> loadGroupsForUser(localDoctorGroups))
                .z0(RxProgress.bindProgress())
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Runs after the base RequestCallback error handling, so the indicator is
                        // cleared even when that handling shows its own message.
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        view.showGroups(data);
                        view.hideLoading();
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    /**
     * Server lookup by name. Errors go to showError with the throwable's message, and getMessage
     * may return null.
     */
    public void loadGroupsByName(String doctorName) {
        o_2 subscription = ApiFactory.getAskApi().getGroupsByName(doctorName)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showError(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        view.showGroups(data);
                    }
                });
        subscriptions.a(subscription);
    }

    /**
     * Reads groups stored locally for patientId. If that yields null, it falls through to
     * loadGroupsByName with the same patientId string.
     */
    public void loadGroupsFallback(String patientId) {
        o_2 subscription = g_2.S2(patientId)
                .i2(s -> g_2.S2(PatientGroupManager.loadDoctorGroupsForPatient(patientId)))
                .z0(RxProgress.bindProgress())
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showError(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        // Null means nothing was stored. An empty list is still shown as it is and
                        // does not trigger the name lookup.
                        if (data == null) {
                            loadGroupsByName(patientId);
                        } else {
                            view.showGroups(data);
                        }
                    }
                });
        subscriptions.a(subscription);
    }

    /**
     * 保存指定分组至指定的患者
     *
     * @param groupIds  分组Ids
     * @param patientId 患者Id
     */
    @Override
    public void saveGroupsToPatient(List<String> groupIds, String patientId, ArrayList<String> oldGroups) {
        view.showLoading("正在加载");

        // These keys are the field names the updatePatientGroups request body carries.
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupIds", groupIds);
        params.put("patientId", patientId);
        // PatientGroupManager.addPatientToGroups is chained after ResponseMapper::map, so the
        // local membership change from oldGroups to groupIds follows the server response.
        // oldGroups is passed so the manager can compare previous and new membership.
        o_2 disposable = ApiFactory.getAskApi()
                .updatePatientGroups(params)
                .i3(ResponseMapper::map)
                .i2(o -> g_2.S2(PatientGroupManager.addPatientToGroups(patientId, oldGroups, groupIds)))
                .w5(new RequestCallback<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.hideLoading();
                        view.showSaveSuccess();
                    }
                });

        subscriptions.a(disposable);
    }

    @Override
    public void loadGroupsWithRetry(String patientId) {
        o_2 disposable = fetchDoctorGroups()
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                            view.showError(throwable.getMessage());
                        } else {
                            loadGroupsFallback(patientId);
                        }
                    }

                    @Override
                    public void onSuccess(List<DoctorGroup> data) {
                        if (data == null) {
                            loadGroupsByName(patientId);
                        } else {
                            view.showGroups(data);
                        }
                    }
                });
        subscriptions.a(disposable);
    }

    /**
     * Continuation used by loadGroupsByPatient to reload the doctor's groups after the save step.
     */
    private g_2<List<DoctorGroup>> loadGroupsForUser(Boolean syncSuccess) {
        return fetchDoctorGroups();
    }

    /**
     * Returns the chain without subscribing or adding it to subscriptions, so callers own both.
     */
    public g_2<List<DoctorGroup>> fetchDoctorGroups() {
        String doctorId = UserSession.getInstance().getUserId();
        // Sends "" instead of null when the session has no user id, so the request is still made.
        doctorId = TextUtils.isEmpty(doctorId) ? "" : doctorId;
        return ApiFactory.getAskApi().getDoctorGroups(doctorId)
                .i3(ResponseMapper::map)
                .C5(c_2.e())
                .i2(patientGroupingModel -> {
                    g_2<List<DoctorGroup>> ds = g_2.S2(PatientGroupManager.syncDoctorGroups(patientGroupingModel.getList()));
                    // Stores lastPullTime only when it is non-empty, so an empty value never
                    // overwrites the previous pull time.
                    if (!TextUtils.isEmpty(patientGroupingModel.getLastPullTime())) {
                        UserSession.getInstance().setLastPullTime(patientGroupingModel.getLastPullTime());
                    }
                    return ds;
                })
                .O3(a_2.a());
    }
}
