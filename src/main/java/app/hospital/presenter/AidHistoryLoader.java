/*
 * Presenter for an aid-history screen that works through two request styles: DoctorApi calls that
 * report back to this object as a RequestListener, and an Rx chain for the latest interrogation,
 * kept in a CompositeSubscription. onSuccess and onError route each callback by its ApiEndpoint.
 * GET_AID_HISTORY_ASK results become the history list, and SAVE_AID_STATUS_USER results end the
 * loading state that loadAidHistory started. registerCallback starts the history request, and
 * onDestroy clears pending Rx work.
 */
package app.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.ErrorAction;
import app.api.doctor.RequestListener;
import app.contract.AidHistoryContract;

import lib.common.im.interrogation.InterrogationManager;

import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class AidHistoryLoader implements AidHistoryContract.AidHistoryPresenter, RequestListener {

    private AidHistoryContract.AidHistoryView view;

    /**
     * Holds the interrogation requests so onDestroy can drop them; clear() leaves the composite
     * usable for later adds.
     */
    private CompositeSubscription subscriptions;

    public AidHistoryLoader(AidHistoryContract.AidHistoryView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void loadAidHistory(int aidCode) {
        view.showLoading("正在加载");
        // Passing this object as the listener means the result comes back through onSuccess or
        // onError under SAVE_AID_STATUS_USER, which is where the loading shown above is hidden.
        DoctorApi.saveAidStatus(aidCode, this);
    }

    @Override
    public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
        // Endpoints other than these two are ignored. A history failure shows an error without
        // hiding loading, because only the status request shows loading here.
        switch (apiEndpoint) {
            case GET_AID_HISTORY_ASK:
                view.showError(exception.getMessage());
                break;
            case SAVE_AID_STATUS_USER:
                view.hideLoading();
                view.onToggleFailed(exception.getMessage());
                break;
        }
    }

    @Override
    public void onSuccess(Object object, Object extraData, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_AID_HISTORY_ASK:
                // A non-null result that is not a List causes no view call, while a null result
                // reaches showHistory as null.
                if (object != null) {
                    if (object instanceof List) {
                        List<AidHistory> aidHistories = (List<AidHistory>) object;
                        view.showHistory(aidHistories);
                    }
                } else {
                    view.showHistory(null);
                }
                break;
            case SAVE_AID_STATUS_USER:
                view.hideLoading();
                view.onTipHidden();
                break;
        }
    }

    @Override
    public void registerCallback() {
        DoctorApi.getAidHistory(this);
    }

    @Override
    public void loadInterrogation(final String interrogationId, String doctorId, final AidHistory aidHistory) {
        view.showLoading("正在加载");
        subscriptions.add(InterrogationManager.getInstance().getLatestInterrogation(interrogationId, "0", doctorId, "1")
                .map(ResponseMapper::unwrap)
                .subscribe(tempJkimLatestInterrogation -> {
                    // With no ask id (0) or no consultation status from the server, the history
                    // entry's id is used instead. For example, askId 0 with an aidHistory id of 57
                    // opens the chat with askId 57.
                    if (tempJkimLatestInterrogation.getAskId() == 0 ||
                            tempJkimLatestInterrogation.getConStatus() == null) {
                        tempJkimLatestInterrogation.setAskId(aidHistory.getId());
                    }
                    view.hideLoading();
                    view.openDoctorChat(tempJkimLatestInterrogation, aidHistory);
                }, new ErrorAction(s -> {
                    JKIMLatestInterrogation jkimLatestInterrogation = new JKIMLatestInterrogation();
                    jkimLatestInterrogation.setAskId(aidHistory.getId());
                    view.hideLoading();
                    view.openDoctorChat(jkimLatestInterrogation, aidHistory);
                    LogUtils.i(s);
                })));
    }
}
