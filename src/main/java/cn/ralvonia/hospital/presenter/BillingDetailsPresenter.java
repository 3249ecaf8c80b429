/*
 * Requests a customer's billing details from the user API and gives the view either the parsed
 * BillingDetails or a failure call. The request is kept in a CompositeSubscription so that
 * onUnSubscribe can cancel it.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.BillingDetailsContract;
import cn.ralvonia.hospital.model.BillingDetails;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.subscriptions.CompositeSubscription;

public class BillingDetailsPresenter implements BillingDetailsContract.IPresenter {

    private BillingDetailsContract.IView view;
    /**
     * Created in the constructor; after onUnSubscribe, any request added to it is cancelled at
     * once.
     */
    private CompositeSubscription subscriptions;

    public BillingDetailsPresenter(BillingDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getBillingDetails(String customerid) {
        subscriptions.add(
                ExtraApiClient.getUserApi()
                        .getBillingDetails(customerid)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<BillingDetails>() {
                            @Override
                            public void onNext(BillingDetails billingDetails) {
                                view.viewGetBillingDetailsSuccess(billingDetails);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super.onError is not called here, so the error is handled only
                                // by the view's failure callback.
                                view.viewGetBillingDetailsFailure();
                            }
                        })
        );
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
