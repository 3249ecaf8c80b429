/*
 * Loads patient groupings, syncs them into PatientGroupManager, and shows only the groupings that
 * contain patients. requestGroupings pulls by the session doctor id and syncs the result into
 * local storage. loadGroupings falls back to loadAllGroupings or loadLocalGroupings. Every list,
 * whether from the pull, the local store or the full server list, passes through showGroupings,
 * which filters non-empty lists on the io thread before they reach the view. All requests share
 * one CompositeSubscription that destroy() clears.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.PatientGroupingModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.hospital.common.PatientGroupManager;
import app.contract.PatientGroupingListContract;

import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupingPresenter implements PatientGroupingListContract.Presenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PatientGroupingListContract.View view;

    public GroupingPresenter(PatientGroupingListContract.View viewCallback) {
        view = viewCallback;
    }

    /**
     * Fallback order: a null result goes to loadAllGroupings. An error goes to loadLocalGroupings
     * only when a doctor id is set; without one, the error is shown.
     */
    @Override
    public void loadGroupings() {
        subscriptions.add(
                requestGroupings()
                        .subscribe(new NetworkSubscriber<List<PatientGrouping>>() {
                            @Override
                            public void onNext(List<PatientGrouping> data) {
                                if (data == null) {
                                    loadAllGroupings();
                                } else {
                                    showGroupings(data);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super.onError is called only on this branch, so when the local
                                // fallback runs, the shared error handling is skipped.
                                if (TextUtils.isEmpty(UserSession.getInstance().getDoctorId())) {
                                    super.onError(e);
                                    view.showGroupingError(e.getMessage());
                                } else {
                                    loadLocalGroupings();
                                }
                            }
                        }));
    }

    private void showGroupings(List<PatientGrouping> data) {
        // A null or empty list skips the filtering and goes straight to the view, so the view's
        // showGroupings can receive null.
        if (data != null && data.size() > 0) {
            // The filtering runs on the io thread, the result comes back on the main thread, and
            // the chain is wrapped by RxProgress.bindNonCancelable.
            subscriptions.add(
                    Observable.just(data)
                            .flatMap(list -> {
                                List<PatientGrouping> newList = new ArrayList<>();
                                if (list != null && list.size() > 0) {
                                    for (PatientGrouping group : list) {
                                        if (group != null && group.getPatientGroupRelVoList() != null
                                                && group.getPatientGroupRelVoList().size() > 0) {
                                            newList.add(group);
                                        }
                                    }
                                }
                                return Observable.just(newList);
                            })
                            .compose(RxProgress.bindNonCancelable())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkSubscriber<List<PatientGrouping>>() {
                                @Override
                                public void onNext(List<PatientGrouping> groupList) {
                                    // This list may be empty when no grouping has any patients.
                                    view.showGroupings(groupList);
                                }
                            }));
        } else {
            view.showGroupings(data);
        }
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    public Observable<List<PatientGrouping>> requestGroupings() {
        // A null or empty doctor id is sent as an empty string, so the pull is still made.
        String userId = UserSession.getInstance().getDoctorId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return ApiFactory.getAskApi()
                .getGroupsByTime(userId)
                .map(ResponseMapper::extractData)
                .subscribeOn(Schedulers.io())
                .flatMap((PatientGroupingModel model) -> {
                    // Observable.just evaluates its argument at once, so syncPatientGroupings runs
                    // immediately in this io-thread step. If model is null, getList() throws and
                    // the error reaches onError.
                    Observable saveObservable = Observable.just(PatientGroupManager.syncPatientGroupings(model.getList()));
                    if (!TextUtils.isEmpty(model.getLastPullTime())) {
                        // The saved pull time changes only when the server returns a non-empty
                        // value.
                        UserSession.getInstance().setLastPullTime(model.getLastPullTime());
                    }
                    return saveObservable;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void loadLocalGroupings() {
        // Reading inside flatMap delays loadPatientGroupings until subscription, so it runs on the
        // io thread set by subscribeOn rather than on the caller's thread.
        Subscription disposable = Observable.just("")
                .flatMap(s -> Observable.just(PatientGroupManager.loadPatientGroupings()))
                .compose(RxProgress.bindNonCancelable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<List<PatientGrouping>>() {
                    @Override
                    public void onNext(List<PatientGrouping> data) {
                        // A null local result falls through to loadAllGroupings, the full server
                        // list.
                        if (data == null) {
                            loadAllGroupings();
                        }else {
                            showGroupings(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupingError(e.getMessage());
                    }
                });
        subscriptions.add(disposable);
    }

    public void loadAllGroupings() {
        // The full server list is not synced into local storage; it is only filtered by
        // showGroupings. A null list reaches the view unchanged.
        subscriptions.add(
                ApiFactory.getAskApi()
                        .listGroupedPatients()
                        .map(ResponseMapper::extractData)
                        .subscribe(new NetworkSubscriber<List<PatientGrouping>>() {
                            @Override
                            public void onNext(List<PatientGrouping> list) {
                                showGroupings(list);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.showGroupingError(e.getMessage());
                            }
                        }));
    }
}
