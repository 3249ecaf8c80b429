package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.PatientGroupingModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.contract.DoctorGroupContract2;

import base.network.core.request.callback.RequestCallback;
import base.network.core.request.callback.ResponseMapper;

import java.util.List;

import s.a0.b_2;
import s.g_2;
import s.o_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * Doctor groups come from the server update call, with local and full-list fallbacks. Joining and
 * leaving run that update call again afterwards.
 */
public class DoctorGroupPresenter implements DoctorGroupContract2.DoctorGroupPresenter {
    private DoctorGroupContract2.DoctorGroupView view;
    private b_2 subscriptions;

    public DoctorGroupPresenter(DoctorGroupContract2.DoctorGroupView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    /**
     * A null result goes to loadAllGroups. On error, the local copy is used only when a doctor id
     * is set; without one, the message is shown.
     */
    @Override
    public void loadGroups() {
        o_2 disposable = requestGroups()
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void h(List<DoctorGroup> data) {
                        if (data == null) {
                            loadAllGroups();
                        } else {
                            view.showFilteredGroups(data);
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        if (TextUtils.isEmpty(UserSession.getInstance().getDoctorId())) {
                            view.showGroupNotice(e.getMessage());
                        } else {
                            loadLocalGroups();
                        }
                    }
                });
        subscriptions.a(disposable);
    }

    /**
     * The "" only seeds the chain. loadDoctorGroups runs inside the lambda.
     */
    public void loadLocalGroups() {
        o_2 disposable = g_2.S2("")
                .i2(s -> g_2.S2(PatientGroupManager.loadDoctorGroups()))
                .z0(RxProgress.bindNonCancelable())
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void h(List<DoctorGroup> data) {
                        view.showFilteredGroups(data);
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showGroupNotice(e.getMessage());
                    }
                });
        subscriptions.a(disposable);
    }

    public void loadAllGroups() {
        o_2 disposable = ApiFactory.getAskApi()
                .getDoctorGroups()
                .i3(ResponseMapper::extractData)
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showGroupNotice(e.getMessage());
                    }

                    @Override
                    public void h(List<DoctorGroup> data) {
                        view.showFilteredGroups(data);
                    }
                });
        subscriptions.a(disposable);
    }


    /**
     * Order: server add, then the returned group is saved locally, then requestGroups reloads the
     * list. hideLoading runs on both success and error, so the loading started here always ends.
     */
    @Override
    public void joinGroup(String groupId) {
        view.showLoading("正在加载");
        o_2 disposable = ApiFactory.getAskApi()
                .addGroup(groupId)
                .i3(ResponseMapper::extractData)
                .i2(group -> g_2.S2(PatientGroupManager.saveDoctorGroup(group)))
                .i2(o -> refreshGroupsAfterAdd(o))
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.hideLoading();
                    }

                    @Override
                    public void h(List<DoctorGroup> data) {
                        view.showGroups(data);
                        view.hideLoading();
                    }
                });
        subscriptions.a(disposable);
    }

    /**
     * Same order as joining: server removal, then local deleteGroup by membershipId, then
     * requestGroups. Success only calls onGroupLeft, and the reloaded list is not shown.
     */
    @Override
    public void leaveGroup(String membershipId) {
        view.showLoading("正在加载");
        subscriptions.a(ApiFactory.getAskApi()
                .removeGroup(membershipId)
                .i3(ResponseMapper::extractData)
                .i2(o -> g_2.S2(PatientGroupManager.deleteGroup(membershipId)))
                .i2(o -> refreshGroupsAfterUpdate(o))
                .C5(c_2.e())
                .O3(a_2.a())
                .w5(new RequestCallback<List<DoctorGroup>>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.hideLoading();
                    }

                    @Override
                    public void h(List<DoctorGroup> data) {
                        view.onGroupLeft();
                        view.hideLoading();
                    }
                }));
    }

    /**
     * The argument is ignored. Both helpers return a fresh requestGroups chain.
     */
    private g_2 refreshGroupsAfterUpdate(Object data) {
        return requestGroups();
    }

    private g_2 refreshGroupsAfterAdd(Object data) {
        return requestGroups();
    }

    @Override
    public void destroy() {
        subscriptions.l();
    }

    /**
     * Same update call as in GroupingPresenter, but synced through syncDoctorGroups. A missing
     * doctor id is sent as an empty string.
     */
    public g_2<List<DoctorGroup>> requestGroups() {
        String userId = UserSession.getInstance().getDoctorId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return ApiFactory.getAskApi()
                .getPatientGroupingUpdates(userId)
                .i3(ResponseMapper::extractData)
                .C5(c_2.e())
                .i2((PatientGroupingModel model) -> {
                    g_2 saveObservable = g_2.S2(PatientGroupManager.syncDoctorGroups(model.getList()));
                    // lastPullTime is only overwritten with a non-empty value.
                    if (!TextUtils.isEmpty(model.getLastPullTime())) {
                        UserSession.getInstance().setLastPullTime(model.getLastPullTime());
                    }
                    return saveObservable;
                })
                .O3(a_2.a());
    }
}
