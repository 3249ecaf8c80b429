/*
 * Keeps a local copy of patient groupings in step with the server and shows only the groups that
 * contain patients. loadGroupings pulls the changes since the last pull time stored in UserSession
 * and syncs them into local storage. If that pull fails, it falls back to the local copy when a
 * pull time exists, and a null result leads to a full remote fetch. saveConsultFee posts a fee
 * assignment, updates local storage and pulls again before reporting success. All subscriptions
 * share one CompositeSubscription, which onDestroy unsubscribes.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.hospital.common.PatientGroupManager;
import app.contract.PatientGroupingContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConsultingFeeGroupingPresenter implements PatientGroupingContract.PatientGroupingPresenter {

    private PatientGroupingContract.PatientGroupingView  view;
    private CompositeSubscription subscriptions;

    public ConsultingFeeGroupingPresenter(PatientGroupingContract.PatientGroupingView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadGroupings() {
        Subscription subscription = fetchGroupings().subscribe(new RequestCallback<List<PatientGrouping>>() {
            @Override
            public void onError(Throwable e) {
                // An empty pull time is taken to mean there is no local copy to fall back on, so
                // the failure is reported to the view.
                String lastPullTime = UserSession.getInstance().getLastPullTime();
                if (TextUtils.isEmpty(lastPullTime)) {
                    super.onError(e);
                    view.onLoadFailed();
                } else {
                    // A previous pull succeeded, so the local copy can be shown
                    loadCachedGroups();
                }
            }

            @Override
            public void onSuccess(List<PatientGrouping> patientGroupings) {
                // A null list from the sync falls back to the full grouped-patient list from the
                // server; an empty list is passed on as it is.
                if (patientGroupings == null) {
                    fetchRemoteGroups();
                } else {
                    applyGroupings(patientGroupings);
                }
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void saveConsultFee(String groupId, List<String> askIdList) {
        view.showProgress("正在加载");

        HashMap<String, Object> params = new HashMap<>();
        // The group id is sent under the key askFee, and the chosen patient ids go as a list.
        params.put("askFee", groupId);
        params.put("patientIds", askIdList);
        // The steps run in order: the local copy is updated only after the server accepts the fee,
        // and the groups are pulled again only after the local update. A failure at any step skips
        // the rest and reaches onError.
        Subscription subscription = ApiFactory.getPrescriptionApi().setAskFee(params)
                .map(ResponseMapper::extract)
                .flatMap(response -> {
                    boolean groupings = PatientGroupManager.updatePatientAskFee(groupId, askIdList);
                    return Observable.just(groupings);
                })
                .flatMap(groupings -> reloadGroups(groupings))
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();

                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object aVoid) {
                        // The progress is hidden on both paths. Success only signals the save; the
                        // re-pulled groups are not shown here.
                        view.hideProgress();
                        view.onSaveSuccess();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Returns the same delta pull as loadGroupings, so the save chain completes only after local
     * storage has been synced again.
     */
    private Observable reloadGroups(Object newGroupings) {
        return fetchGroupings();
    }

    @Override
    public void onDestroy() {
        // The null check guards onDestroy. After unsubscribe, any subscription added later is
        // cancelled at once.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Fetches the full list of grouped patients without a pull time and shows it through
     * applyGroupings. This is the path taken when the sync or the cache yields null.
     */
    public void fetchRemoteGroups() {
        Subscription subscription = ApiFactory.getAskApi().listGroupedPatients()
                .map(ResponseMapper::extract)
                .subscribe(new RequestCallback<List<PatientGrouping>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(List<PatientGrouping> patientGroupings) {
                        applyGroupings(patientGroupings);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Shows only the groups that contain patients.
     */
    private void applyGroupings(List<PatientGrouping> groupings) {
        // A null or empty list goes to the view unfiltered, so onPatientsLoad must accept null.
        if (groupings != null && groupings.size() > 0) {
            // Filtering runs on the io thread and the result is delivered on the main thread. For
            // example, group A with two patients, group B with none and a null entry give just
            // [A]. If no group has patients, the result is an empty list.
            Subscription subscription = Observable.just(groupings)
                    .flatMap(list -> {
                        List<PatientGrouping> filtered = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (PatientGrouping grouping : list) {
                                if (grouping != null && grouping.getPatientGroupRelVoList() != null
                                        && grouping.getPatientGroupRelVoList().size() > 0) {
                                    filtered.add(grouping);
                                }
                            }
                        }
                        return Observable.just(filtered);
                    })
                    .compose(RxProgress.bindNonCancelable())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestCallback<List<PatientGrouping>>() {
                        @Override
                        public void onSuccess(List<PatientGrouping> patientGroupings) {
                            view.onPatientsLoad(patientGroupings);
                        }
                    });
            subscriptions.add(subscription);
        } else {
            view.onPatientsLoad(groupings);
        }
    }

    public void loadCachedGroups() {
        // The emitted value is only a trigger; the lambda ignores it and reads local storage on
        // the io thread.
        Subscription subscription = Observable.just("")
                .flatMap(s -> {
                    List<PatientGrouping> groupings = PatientGroupManager.loadPatientGroupings();
                    return Observable.just(groupings);
                })
                .compose(RxProgress.bindNonCancelable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<List<PatientGrouping>>() {
                    @Override
                    public void onSuccess(List<PatientGrouping> patientGroupings) {

                        // Same fallback as in loadGroupings: when there are no local groupings,
                        // the full list is fetched from the server.
                        if (patientGroupings == null) {
                            fetchRemoteGroups();
                        } else {
                            applyGroupings(patientGroupings);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.onLoadFailed();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Pulls the groups changed since the last pull and syncs them into local storage.
     */
    public Observable<List<PatientGrouping>> fetchGroupings() {
        // A null pull time is replaced with an empty string, so the request always gets a string.
        String lastPullTime = UserSession.getInstance().getLastPullTime();
        if (TextUtils.isEmpty(lastPullTime)) {
            lastPullTime = "";
        }
        return ApiFactory.getAskApi().getGroupsByTime(lastPullTime)
                    .map(ResponseMapper::extract)
                    .subscribeOn(Schedulers.io())
                    .flatMap(groupModel -> {
                        // The sync runs before the pull time is saved. If the sync throws, the old
                        // time is kept and the same changes are pulled again next time.
                        List<PatientGrouping> groupings = PatientGroupManager.syncPatientGroupings(groupModel.getList());
                        // A response without a pull time leaves the stored one unchanged.
                        if (!TextUtils.isEmpty(groupModel.getLastPullTime())) {
                            UserSession.getInstance().setLastPullTime(groupModel.getLastPullTime());
                        }
                        return Observable.just(groupings);
                    })
                    .observeOn(AndroidSchedulers.mainThread());
    }
}
