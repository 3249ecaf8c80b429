/*
 * Fetches the withdrawal balance detail for one month and hands either the result or the error to
 * the view. The request is held in a CompositeSubscription that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DrawBalanceDetail;

import app.clinic.request.api.ApiFactory;
import app.contract.DrawBalanceDetailContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DrawBalancePresenter implements DrawBalanceDetailContract.DrawBalanceDetailPresenter {

    private DrawBalanceDetailContract.DrawBalanceDetailView view;
    private CompositeSubscription subscriptions;

    public DrawBalancePresenter(DrawBalanceDetailContract.DrawBalanceDetailView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadBalanceDetail(String date) {
        Map<String, Object> params = new HashMap<>();
        // The date string is passed unchanged as drawMonth; its format is not checked here.
        params.put("drawMonth", date);

        // No progress indicator or scheduler is applied here, so the callbacks run wherever the
        // API observable delivers.
        Subscription s = ApiFactory.getUserApi().getDrawBalanceDetail(params)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<DrawBalanceDetail>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view receives the exception itself, after the default error
                        // handling.
                        view.showDetailError(e);
                    }

                    @Override
                    public void onSuccess(DrawBalanceDetail result) {
                        view.showBalanceDetail(result);
                    }
                });
        subscriptions.add(s);
    }
}
