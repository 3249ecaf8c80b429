/*
 * Fetches the detail record for one bill from the user API and shows it, or shows an empty state
 * on any failure. The subscription is held in a composite that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.BillingDetails;

import app.contract.BillingContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BillingPresenter implements BillingContract.BillingPresenter {

    private BillingContract.BillingView view;
    private CompositeSubscription subscriptions;

    public BillingPresenter(BillingContract.BillingView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // After unsubscribe() the composite stays closed, so a loadBilling call made later is
        // cancelled as soon as its subscription is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadBilling(String billId) {
        Subscription subscription = ApiFactory.getUserApi().getWithDrawDetail(billId)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<BillingDetails>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base callback's error handling is not called here, so switching the
                        // view to its empty state is the only reaction to a failure.
                        view.showBillingEmpty();
                    }

                    @Override
                    public void onSuccess(BillingDetails billingDetails) {
                        view.showBillingDetails(billingDetails);
                    }
                });
        subscriptions.add(subscription);
    }
}
