/*
 * Connects the aid-consultation screen to two kinds of request. The Api calls report back through
 * this object's onSuccess and onError, which dispatch on Action. The latest-interrogation request
 * is an Rx subscription kept in a composite, so onUnSubscribe can drop it. saveStatus and
 * getLatestInterrogation show a loading indicator, and each of their result branches dismisses it;
 * getAidHistory shows none. If no interrogation exists or the lookup fails, the view still gets a
 * success callback carrying an interrogation whose askId is the aid history's id.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.contract.MedicalAidContract;
import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ForbiddenAction;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.bj.network.impl.Pretreat;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * description：补贴问诊
 */
public class MedicalAidPresenter implements MedicalAidContract.IPresenter, ResponseListener {

    private MedicalAidContract.IView view;
    /**
     * Only getLatestInterrogation adds to this composite. The Api calls answer through the
     * listener callbacks, so onUnSubscribe does not reach them.
     */
    private CompositeSubscription subscriptions;

    public MedicalAidPresenter(MedicalAidContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getAidHistory() {
        Api.getAidHistory(this);
    }

    @Override
    public void saveStatus(int aidStatus) {
        view.showLoading("正在加载");
        Api.saveStatus(aidStatus, this);
    }

    @Override
    public void onUnSubscribe() {
        if (subscriptions != null) {
            // Uses clear rather than unsubscribe, so the composite still accepts new subscriptions
            // from later getLatestInterrogation calls.
            subscriptions.clear();
        }
    }

    @Override
    public void onError(ResponseException exception, Object tag, Action action) {
        // Any other Action is ignored. Only the save branch dismisses loading because only
        // saveStatus showed it.
        switch (action) {
            case SAVE_AID_STATUS_USER:
                view.dismissLoading();
                view.saveStatusError(exception.getMessage());
                break;
            case GET_AID_HISTORY_ASK:
                view.getAidHistoryError(exception.getMessage());
                break;
        }
    }

    @Override
    public void onSuccess(Object data, Object tag, Action action) {
        switch (action) {
            case SAVE_AID_STATUS_USER:
                view.dismissLoading();
                view.saveStatusSuccess();
                break;
            case GET_AID_HISTORY_ASK:
                // Null data is reported as a success with a null list. Non-null data that is not a
                // List leads to no view callback at all.
                if (data != null) {
                    if (data instanceof List) {
                        @SuppressWarnings("unchecked")
                        List<AidHistory> aidHistoryList = (List<AidHistory>) data;
                        view.getAidHistorySuccess(aidHistoryList);
                    }
                } else {
                    view.getAidHistorySuccess(null);
                }
                break;
        }
    }

    @Override
    public void getLatestInterrogation(String prescription, String token, AidHistory aidHistory) {
        view.showLoading("正在加载");
        subscriptions.add(ApiClient.getImLibApi()
                .getLatestInterrogation(prescription, "0", token, "1")
                .map(Pretreat::pretreat)
                .subscribe(s -> handleLatestInterrogation(aidHistory, s),
                        new ForbiddenAction(s -> handleLatestInterrogationError(aidHistory, s))));
    }

    private void handleLatestInterrogation(AidHistory aidHistory, LatestInterrogation interrogation) {
        // Either a zero askId or a null conStatus counts as no consultation. The askId is then
        // replaced with the aid history's id, so a history with id 42 gives the view askId 42
        // instead of 0.
        if (interrogation.getAskId() == 0 || interrogation.getConStatus() == null) {
            // 代表没有问诊
            interrogation.setAskId(aidHistory.getId());
        }
        view.dismissLoading();
        view.viewGetLatestInterrogationSuccess(interrogation, aidHistory);
    }

    private void handleLatestInterrogationError(AidHistory aidHistory, String message) {
        // A failure is turned into the same success callback, using a new interrogation that
        // carries only the aid history's id. The error message goes to the log only.
        LatestInterrogation interrogation = new LatestInterrogation();
        // 代表没有问诊
        interrogation.setAskId(aidHistory.getId());
        view.dismissLoading();
        view.viewGetLatestInterrogationSuccess(interrogation, aidHistory);
        LogUtils.i(message);
    }


}
