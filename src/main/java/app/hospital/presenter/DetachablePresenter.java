package app.hospital.presenter;

import app.contract.ReservedContract;

import s.a0.b_2;

/**
 * Holds only the view and subscriptions and starts no requests of its own. onDestroy calls l() on
 * the set.
 */
public class DetachablePresenter implements ReservedContract.ReservedPresenter {

    private ReservedContract.ReservedView view;
    private b_2 subscriptions;

    public DetachablePresenter(ReservedContract.ReservedView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }
}
