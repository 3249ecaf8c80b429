/*
 * Loads the real-name status and the account-cancellation info for the account security screen.
 * Each is one request, unwrapped by Pretreat::pretreat and composed with
 * RxProgress.bindDisableCancel. Only onNext is overridden, so failures go to CallBack's default
 * onError. Subscriptions gather in one CompositeSubscription that onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AccountSecurityContract;
import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AccountSecurityPresenter implements AccountSecurityContract.Presenter {

    private AccountSecurityContract.IView view;
    private CompositeSubscription subscriptions;


    public AccountSecurityPresenter(AccountSecurityContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * isRefresh is not sent to the server; the callback captures it and hands it back unchanged
     * with the result.
     */
    @Override
    public void findRealNameStatus(final boolean isRefresh) {
        Subscription subscription = ExtraApiClient.getUserApi().findRealNameStatus()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<FindRealNameStatusInfo>() {
                    @Override
                    public void onNext(FindRealNameStatusInfo findRealNameStatusInfo) {
                        view.findRealNameStatusSuccess(findRealNameStatusInfo, isRefresh);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 查询注销信息
     */
    @Override
    public void queryDestroyInfo() {
        Subscription subscription = ExtraApiClient.getUserApi().queryDestroyInfo()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<DestroyInfo>() {
                    @Override
                    public void onNext(DestroyInfo destroyInfo) {
                        view.queryDestroyInfoSuccess(destroyInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * After this the composite stays unsubscribed, so later calls to either query are cancelled as
     * soon as they are added.
     */
    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

}
