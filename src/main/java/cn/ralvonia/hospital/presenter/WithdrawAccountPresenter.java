/*
 * Handles the withdrawal-account screen: choosing an account, checking real-name status and
 * deleting an account. Each is one server call whose result goes to the view. All calls run behind
 * an RxProgress binding and share one CompositeSubscription that onUnSubscribe ends.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.contract.WithdrawAccountContract;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.WhetherRealName;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class WithdrawAccountPresenter implements WithdrawAccountContract.IPresenter {
    private WithdrawAccountContract.IView view;
    private CompositeSubscription subscriptions;
    private Context context;

    public WithdrawAccountPresenter(WithdrawAccountContract.IView view, Context context) {
        this.view = view;
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // After unsubscribe() any request started later is cancelled at once.
        subscriptions.unsubscribe();
    }


    @Override
    public void setSelectAccount(AccountInfo accountInfo, boolean isDefault) {
        // A null account returns without a request or callback.
        if (accountInfo == null) {
            return;
        }
        // The same server call marks the account as the default card in both modes; isDefault only
        // selects which view callback fires. With no onError override, errors go only through
        // CallBack's own handling.
        subscriptions.add(ExtraApiClient.getUserApi().setDefaultAccountCard(accountInfo.getId())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String data) {
                        if (isDefault) {
                            view.viewSetDefaultAccountSuccess(accountInfo);
                        } else {
                            view.setSelectAccountSuccess(accountInfo);
                        }
                    }
                }));
    }

    @Override
    public void getWhetherReal() {
        // Both outcomes reach the view, and the failure callback carries no message.
        subscriptions.add(ExtraApiClient.getUserApi().getWhetherReal()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<WhetherRealName>() {
                    @Override
                    public void onNext(WhetherRealName data) {
                        view.viewGetWhetherRealSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetWhetherRealFailure();
                    }
                }));
    }

    @Override
    public void deleteAccount(String accountId) {
        // Pretreat::check runs as a side step and the raw response passes through, because onNext
        // needs no payload. The progress is bound with bindCancelable rather than
        // bindDisableCancel. Errors get only CallBack's own handling.
        subscriptions.add(ExtraApiClient.getUserApi().deleteCard(accountId)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object data) {
                        view.viewDeleteAccountSuccess();
                    }
                }));
    }
}
