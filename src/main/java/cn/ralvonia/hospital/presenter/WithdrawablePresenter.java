/*
 * Loads the list of withdrawable balances and reports it to the view. drawBalanceList unwraps the
 * response with Pretreat.pretreat and forwards either the list or the error. Each request is
 * tracked in a CompositeSubscription, which onUnSubscribe releases.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.WithdrawableContract;
import cn.ralvonia.hospital.model.DrawBalance;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 可兑现p层
 */

public class WithdrawablePresenter implements WithdrawableContract.IPresenter {

    private WithdrawableContract.IView view;

    private CompositeSubscription subscriptions;

    public WithdrawablePresenter(WithdrawableContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void drawBalanceList() {
        Observable<List<DrawBalance>> observable = ExtraApiClient.getUserApi()
                .drawBalanceList().map(Pretreat::pretreat);
        // The list is passed to the view as it arrives, with no filtering or sorting; an empty
        // list still goes through the success path.
        subscriptions.add(observable.subscribe(new CallBack<List<DrawBalance>>() {

            @Override
            public void onNext(List<DrawBalance> drawBalanceList) {
                view.viewDrawBalanceListSuccess(drawBalanceList);
            }

            @Override
            public void onError(Throwable t) {
                // The CallBack's default error handling runs first, then the view receives the
                // Throwable.
                super.onError(t);
                view.viewDrawBalanceListFailure(t);
            }
        }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
