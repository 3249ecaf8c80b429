/*
 * Fetches the draw balance list from the user API, unwraps the response with ResponseMapper and
 * hands either the list or the error to the view. Requests are held in a composite that release()
 * unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DrawBalance;

import app.contract.DrawBalanceContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class DrawBalanceListPresenter implements DrawBalanceContract.DrawBalancePresenter {


    private DrawBalanceContract.DrawBalanceView view;
    private CompositeSubscription subscriptions;

    public DrawBalanceListPresenter(DrawBalanceContract.DrawBalanceView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void release() {
        // unsubscribe() leaves the composite closed, so a loadBalance call after release is
        // unsubscribed as soon as it is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadBalance(){
        subscriptions.add(ApiFactory.getUserApi().getDrawBalanceList().map(ResponseMapper::unwrap).subscribe(new RequestCallback<List<DrawBalance>>() {
            @Override
            public void onSuccess(List<DrawBalance> response) {
                view.showBalances(response);
            }

            @Override
            public void onError(Throwable e) {
                // The base callback's error handling runs before the view is told.
                super.onError(e);
                view.showBalanceError(e);
            }

        }));
    }

}
