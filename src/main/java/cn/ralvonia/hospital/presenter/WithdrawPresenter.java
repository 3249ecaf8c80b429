/*
 * Backs the withdraw screen: it asks the server whether the current user may cash out, and it
 * submits a withdrawal request. Each call goes through Pretreat.pretreat and the progress binding
 * from RxProgress.bindDisableCancel, then a CallBack passes the result to the view. Every
 * subscription is added to one CompositeSubscription, and onUnSubscribe releases it, so the view
 * should call onUnSubscribe when it is torn down.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.WithdrawContract;
import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class WithdrawPresenter implements WithdrawContract.IPresenter {

    private WithdrawContract.IView view;
    /**
     * Holds every request started by this presenter, so a single unsubscribe cancels all of them
     * at once.
     */
    private CompositeSubscription subscriptions;

    public WithdrawPresenter(WithdrawContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 查询是否可以兑现
     */
    @Override
    public void findWithdrawQualification() {
        // The user id is read from the global session each time the method is called, not when the
        // presenter is built.
        String userId = Session.getSession().getUserId();
        subscriptions.add(ExtraApiClient.getUserApi().findWithdrawQualification(userId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<FindWithdrawQualificationInfo>() {
                    @Override
                    public void onNext(FindWithdrawQualificationInfo info) {
                        view.findWithdrawQualificationSuccess(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The CallBack's own error handling runs first; after it, the view is only
                        // told that the query failed, with no error details.
                        super.onError(t);
                        view.findWithdrawQualificationFail();
                    }
                }));
    }

    /**
     * 提交兑现信息
     */
    @Override
    public void submitExchange(String userDrawAmount, String userInAliPay, String userInName, String remainingAmount) {
        // The value this submission emits is never used. It matters only because zip waits for an
        // emission from both sources before it produces anything.
        Observable<Object> observable1 = ExtraApiClient
                .getUserApi()
                .sunmitExchange(userDrawAmount, userInAliPay, userInName, remainingAmount)
                .map(Pretreat::pretreat);
        Observable<CheckIsSubAssistantInfo> observable2 = ExtraApiClient.getUserApi()
                .checkIsSubAssistant()
                .map(Pretreat::pretreat)
                .onErrorReturn(WithdrawPresenter::fallbackSubAssistantInfo);
        // zip pairs the two results and keeps only the check result. An error from the submission
        // skips onNext, so the view gets no success call and only the CallBack's default onError
        // runs.
        subscriptions.add(Observable.zip(observable1, observable2, (o, info) -> zipSubAssistantInfo(o, info))
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<CheckIsSubAssistantInfo>() {
                    @Override
                    public void onNext(CheckIsSubAssistantInfo isSubAssistantInfo) {
                        view.submitExchangeSuccess(isSubAssistantInfo);
                    }
                }));
    }

    private static CheckIsSubAssistantInfo zipSubAssistantInfo(Object obj, CheckIsSubAssistantInfo isSubAssistantInfo) {
        return isSubAssistantInfo;
    }

    /**
     * Whatever the error, this returns an info object built with true.
     */
    private static CheckIsSubAssistantInfo fallbackSubAssistantInfo(Throwable throwable) {
        return new CheckIsSubAssistantInfo(true);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
