package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.PatientGroupingModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.hospital.common.PatientGroupManager;
import app.contract.PatientGroupingContract2;

import base.network.core.request.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

import s.a0.b_2;
import s.g_2;
import s.o_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * Patient groupings come from the server update call first. The fallbacks are a local copy and
 * then the full server list.
 */
public class GroupingPresenter implements PatientGroupingContract2.Presenter {
    private b_2 subscriptions = new b_2();
    private PatientGroupingContract2.View2 view;

    public GroupingPresenter(PatientGroupingContract2.View2 viewCallback) {
        view = viewCallback;
    }

    /**
     * Fallback order: a null result goes to loadGroupings2. An error goes to loadLocalGroupings
     * only when a doctor id is set; without one, the error is shown.
     */
    @Override
    public void loadGroupings() {
        subscriptions.a(
                requestGroupings()
                        .x5(new NetworkSubscriber<List<PatientGrouping>>() {
                            @Override
                            public void h(List<PatientGrouping> data) {
                                if (data == null) {
                                    loadGroupings2();
                                } else {
                                    showGroupings(data);
                                }
                            }

                            @Override
                            public void a(Throwable e) {
                                if (TextUtils.isEmpty(UserSession.getInstance().getDoctorId())) {
                                    super.a(e);
                                    view.showGroupingError(e.getMessage());
                                } else {
                                    loadLocalGroupings();
                                }
                            }
                        }));
    }

    /**
     * Groups that are null or have a null or empty getPatientGroupRelVoList are dropped before
     * display. An empty or null input skips filtering and reaches the view unchanged, null
     * included.
     */
    private void showGroupings(List<PatientGrouping> data) {
        if (data != null && data.size() > 0) {
            subscriptions.a(
                    g_2.S2(data)
                            .i2(list -> {
                                // Kept groups go into a new list, so the input list is not
                                // modified.
                                List<PatientGrouping> newList = new ArrayList<>();
                                if (list != null && list.size() > 0) {
                                    for (PatientGrouping group : list) {
                                        if (group != null && group.getPatientGroupRelVoList() != null
                                                && group.getPatientGroupRelVoList().size() > 0) {
                                            newList.add(group);
                                        }
                                    }
                                }
                                return g_2.S2(newList);
                            })
                            .z0(RxProgress.bindNonCancelable())
                            .C5(c_2.e())
                            .O3(a_2.a())
                            .x5(new NetworkSubscriber<List<PatientGrouping>>() {
                                @Override
                                public void h(List<PatientGrouping> groupList) {
                                    view.showGroupings(groupList);
                                }
                            }));
        } else {
            view.showGroupings(data);
        }
    }

    @Override
    public void destroy() {
        subscriptions.c();
    }

    /**
     * A missing doctor id is sent as an empty string. model.getList() is synced through
     * syncPatientGroupings, and that call's result is what gets emitted.
     */
    public g_2<List<PatientGrouping>> requestGroupings() {
        String userId = UserSession.getInstance().getDoctorId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return ApiFactory.getAskApi()
                .getPatientGroupingUpdates(userId)
                .i3(ResponseMapper::extractData)
                .C5(c_2.e())
                .i2((PatientGroupingModel model) -> {
                    g_2 saveObservable = g_2.S2(PatientGroupManager.syncPatientGroupings(model.getList()));
                    // lastPullTime is only overwritten when the server sent a non-empty value, so
                    // an empty field keeps the previous one.
                    if (!TextUtils.isEmpty(model.getLastPullTime())) {
                        UserSession.getInstance().setLastPullTime(model.getLastPullTime());
                    }
                    return saveObservable;
                })
                .O3(a_2.a());
    }

    public void loadLocalGroupings() {
        // The "" only seeds the chain. loadPatientGroupings runs inside the lambda, not while the
        // chain is being built.
        o_2 disposable = g_2.S2("")
                .i2(s -> g_2.S2(PatientGroupManager.loadPatientGroupings()))
                .z0(RxProgress.bindNonCancelable())
                .C5(c_2.e())
                .O3(a_2.a())
                .x5(new NetworkSubscriber<List<PatientGrouping>>() {
                    @Override
                    public void h(List<PatientGrouping> data) {
                        // A null local result falls through to loadGroupings2, the full server
                        // list.
                        if (data == null) {
                            loadGroupings2();
                        }else {
                            showGroupings(data);
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showGroupingError(e.getMessage());
                    }
                });
        subscriptions.a(disposable);
    }

    /**
     * Last fallback: an error here is shown and nothing further is tried.
     */
    public void loadGroupings2() {
        subscriptions.a(
                ApiFactory.getAskApi()
                        .getPatientGroupings()
                        .i3(ResponseMapper::extractData)
                        .x5(new NetworkSubscriber<List<PatientGrouping>>() {
                            @Override
                            public void h(List<PatientGrouping> list) {
                                showGroupings(list);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                view.showGroupingError(e.getMessage());
                            }
                        }));
    }
}
