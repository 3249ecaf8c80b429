/*
 * Loads withdraw tips for the session's hospital uid by zipping the first-withdraw prompt with the
 * bank status into a TipStateModel for the view. Each request falls back to a placeholder on
 * failure, so the view still gets a model when a request fails. queryWithdrawQualification fetches
 * qualification info for a given hospital id through RxProgress.bindNonCancelable, and the status
 * helpers compare bank status codes. All requests share one composite that release() unsubscribes.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.BankStatusInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.FirstWithdrawPrompt;
import cn.ralvonia.hospital.model.TipStateModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.hospital.main.contract.WithdrawContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;

public class WithdrawPresenter implements WithdrawContract.Presenter {

    private WithdrawContract.View view;

    private CompositeSubscription subscriptions;

    public WithdrawPresenter(WithdrawContract.View view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadWithdrawPrompts() {
        String hospitalUid = UserSession.getInstance().getHospitalUid();
        // Without a hospital uid no request is made and the view is left unchanged.
        if (TextUtils.isEmpty(hospitalUid)) {
            return;
        }

        // On failure fall back to an empty prompt so the zip still emits
        Observable<FirstWithdrawPrompt> firstWithDrawTips = ApiFactory.getUserApi().getFirstWithdrawPrompt().map(ResponseMapper::unwrap).onErrorReturn(throwable -> {
            FirstWithdrawPrompt firstWithdrawPrompt = new FirstWithdrawPrompt();
            firstWithdrawPrompt.setMessage("");
            return firstWithdrawPrompt;
        });

        Observable<BankStatusInfo> bankStatusInfo = ApiFactory.getUserApi().getBankStatus(hospitalUid).map(ResponseMapper::unwrap)
                .onErrorReturn(throwable -> {
                    // The placeholder status is an empty string, so isStatusTwo and isStatusFour
                    // both return false for it.
                    BankStatusInfo bankStatus = new BankStatusInfo();
                    bankStatus.setBankStatus("");
                    bankStatus.setRemindMsg("");
                    return bankStatus;
                });

        // zip builds one TipStateModel from the first value of each request and passes both values
        // to its constructor.
        subscriptions.add(Observable.zip(firstWithDrawTips, bankStatusInfo, TipStateModel::new)
                .subscribe(new RequestCallback<TipStateModel>() {

                    @Override
                    public void onSuccess(TipStateModel response) {
                        view.showTipState(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                }));
    }

    @Override
    public void queryWithdrawQualification(String hospitalId) {
        // onError is overridden without calling super, so on failure neither the base error
        // handling nor the view is invoked.
        subscriptions.add(ApiFactory.getUserApi().findWithdrawQualification(hospitalId).map(ResponseMapper::unwrap)
                .compose(RxProgress.bindNonCancelable()).subscribe(new RequestCallback<FindWithdrawQualificationInfo>() {
                    @Override
                    public void onSuccess(FindWithdrawQualificationInfo response) {
                        view.showQualificationInfo(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void release() {
        // After unsubscribe() the composite stays closed, so requests started after release are
        // unsubscribed as soon as they are added.
        subscriptions.unsubscribe();
    }


    /**
     * Calling equals on the constant makes a null status return false instead of throwing.
     */
    public boolean isStatusTwo(String bankStatus) {
        return "2".equals(bankStatus);
    }

    public boolean isStatusFour(String bankStatus) {
        return "4".equals(bankStatus);
    }
}
