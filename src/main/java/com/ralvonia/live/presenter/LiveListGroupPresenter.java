/*
 * Fetches the live label order on each getLiveLabelOrder call and reports it to the view. Each
 * request's subscription is kept so that onUnSubscribe can cancel any request still pending.
 */
package com.ralvonia.live.presenter;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.live.contract.LiveListGroupContract;
import com.ralvonia.live.svc.ApiClient;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LiveListGroupPresenter implements LiveListGroupContract.IPresenter {

    private LiveListGroupContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LiveListGroupPresenter(LiveListGroupContract.IView view) {
        this.view = view;
    }

    /**
     * clear() unsubscribes and removes every held subscription but leaves the
     * CompositeSubscription usable, so later requests can still be added.
     */
    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getLiveLabelOrder() {
        // Pretreat.pretreat maps each BaseResponse to its List<Integer> payload, and
        // RxProgress.bindCancelable is composed in before subscribing.
        Subscription subscription = ApiClient.getLiveApi().liveLabelOrder()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable()).subscribe(new CallBack<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> orderArr) {
                        // Guards against a null view passed to the constructor.
                        if (null != view) {
                            view.vGetLabelOrderSuccess(orderArr);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.vGetLabelOrderFailed();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
