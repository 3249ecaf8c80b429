/*
 * Holds a reserved-view reference and a subscription composite that onDestroy unsubscribes; it
 * issues no requests, so the composite stays empty.
 */
package app.hospital.presenter;

import app.contract.ReservedContract;

import rx.subscriptions.CompositeSubscription;

public class DetachablePresenter implements ReservedContract.ReservedPresenter {

    private ReservedContract.ReservedView view;
    private CompositeSubscription subscriptions;

    public DetachablePresenter(ReservedContract.ReservedView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
