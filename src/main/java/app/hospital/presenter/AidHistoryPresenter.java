/*
 * Fetches a doctor's ended consultations with one patient and passes them to the view.
 * submitAidRequest sends its three arguments straight to the ask API's listEndedAsks and unwraps
 * the body with ResponseMapper.extractData. The list then goes to showAidHistory, or the error
 * message to showAidError. Requests are held in one CompositeSubscription so that onDestroy can
 * cancel them.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AidHistory;

import app.clinic.request.api.ApiFactory;
import app.contract.EndedAskListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class AidHistoryPresenter implements EndedAskListContract.AidHistoryPresenter {
    private EndedAskListContract.AidHistoryView view;
    private CompositeSubscription subscriptions;

    public AidHistoryPresenter(EndedAskListContract.AidHistoryView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void submitAidRequest(String patientUid, String doctorUid, String consultMsg) {
        subscriptions.add(ApiFactory.getAskApi()
                .listEndedAsks(patientUid, doctorUid, consultMsg)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<List<AidHistory>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showAidError(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<AidHistory> aidHistories) {
                        view.showAidHistory(aidHistories);
                    }
                }));

    }

    @Override
    public void onDestroy() {
        // unsubscribe, unlike clear, closes the composite for good, so any request added after
        // this call is cancelled at once.
        subscriptions.unsubscribe();
    }
}
