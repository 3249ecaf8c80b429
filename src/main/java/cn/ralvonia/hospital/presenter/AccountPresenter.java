/*
 * Drives the account screen. getTipState requests both the withdrawal prompt and the bank-card
 * status and combines them into one TipStateModel for the view. findWithdrawQualification fetches
 * the withdrawal eligibility of a given user. Every subscription goes into one
 * CompositeSubscription that onUnSubscribe cancels; once cancelled, the composite unsubscribes
 * anything added later straight away.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.AccountContract;
import cn.ralvonia.hospital.model.BankStatusInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.FirstWithdrawPrompt;
import cn.ralvonia.hospital.model.TipStateModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenter implements AccountContract.Presenter{

    private AccountContract.IView view;
    private CompositeSubscription subscriptions;

    public AccountPresenter(AccountContract.IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getTipState() {
        String userId = Session.getSession().getUserId();
        // Without a logged-in user id, nothing is requested and the view gets no callback.
        if (TextUtils.isEmpty(userId)){
            return;
        }

        // onErrorReturn turns a failed prompt request into an object with an empty message.
        // Otherwise zip would fail as a whole and the bank status could not reach the view either.
        Observable<FirstWithdrawPrompt> observable1 = ExtraApiClient.getUserApi().getPrompt()
                .map(Pretreat::pretreat)
                .onErrorReturn(AccountPresenter::emptyTipPrompt);

        // Same fallback for the bank status: empty bankStatus and remindMsg replace the error, so
        // one failing request still yields a TipStateModel.
        Observable<BankStatusInfo> observable2 = ExtraApiClient.getUserApi().getBankStatusInfo(userId)
                .map(Pretreat::pretreat)
                .onErrorReturn(AccountPresenter::emptyBankStatus);

        // zip pairs the first emission of each source and builds TipStateModel from (prompt,
        // bankStatus) in that argument order.
        Subscription subscription = Observable.zip(observable1, observable2, TipStateModel::new)
                .subscribe(new CallBack<TipStateModel>() {
                    @Override
                    public void onNext(TipStateModel model) {
                        view.getTipStateSuccess(model);
                    }

                    // This empty override replaces CallBack's default error handling, so a failure
                    // here gives the user no feedback.
                    @Override
                    public void onError(Throwable e) {
                    }
                });

        subscriptions.add(subscription);
    }

    private static FirstWithdrawPrompt emptyTipPrompt(Throwable e) {
        FirstWithdrawPrompt firstWithdrawPrompt = new FirstWithdrawPrompt();
        firstWithdrawPrompt.setMessage("");
        return firstWithdrawPrompt;
    }

    private static BankStatusInfo emptyBankStatus(Throwable e) {
        BankStatusInfo bankStatusInfo = new BankStatusInfo();
        bankStatusInfo.setBankStatus("");
        bankStatusInfo.setRemindMsg("");
        return bankStatusInfo;
    }

    @Override
    public void findWithdrawQualification(String userId) {
        Subscription subscription = ExtraApiClient.getUserApi().findWithdrawQualification(userId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<FindWithdrawQualificationInfo>() {
                    @Override
                    public void onNext(FindWithdrawQualificationInfo findWithdrawQualificationInfo) {
                        view.findWithdrawQualificationSuccess(findWithdrawQualificationInfo);
                    }

                    // As in getTipState, errors are swallowed without calling CallBack's default
                    // handling, and the view only hears about success.
                    @Override
                    public void onError(Throwable e) {
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Call this when the view goes away; the presenter cannot issue working requests afterwards.
     */
    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
