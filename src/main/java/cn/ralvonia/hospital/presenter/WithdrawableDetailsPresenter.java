/*
 * Loads the withdrawable-balance details for one month and hands them to the view.
 * drawBalanceDetail puts the month into the request parameters, unwraps the response with
 * Pretreat.pretreat, and passes either the result or the Throwable to the view. The subscription
 * is kept so that onUnSubscribe can cancel a request that is still running.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.WithdrawableDetailsContract;
import cn.ralvonia.hospital.model.DrawBalanceDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 可兑现逐条查看详情p层
 */

public class WithdrawableDetailsPresenter implements WithdrawableDetailsContract.IPresenter {

    private WithdrawableDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public WithdrawableDetailsPresenter(WithdrawableDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * 可兑现逐条查看详情p层
     */
    @Override
    public void drawBalanceDetail(String drawMonth) {
        Map<String, Object> params = new HashMap<>();
        // The month string is sent exactly as given, with no format check in this class.
        params.put("drawMonth", drawMonth);
        Observable<DrawBalanceDetail> observable = ExtraApiClient.getUserApi()
                .drawBalanceDetail(params).map(Pretreat::pretreat);
        // No progress binding is applied to this request. The result arrives wherever the API
        // observable emits it.
        subscriptions.add(observable.subscribe(new CallBack<DrawBalanceDetail>() {
            @Override
            public void onNext(DrawBalanceDetail drawBalanceDetailList) {
                view.viewDrawBalanceDetailSuccess(drawBalanceDetailList);
            }

            @Override
            public void onError(Throwable t) {
                // The CallBack's default error handling runs before the view receives the raw
                // Throwable.
                super.onError(t);
                view.viewDrawBalanceDetailFailure(t);
            }
        }));
    }
}
