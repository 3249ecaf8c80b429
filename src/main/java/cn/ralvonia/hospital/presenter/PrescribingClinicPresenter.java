/*
 * Holds a view and a subscription set for the prescribing clinic screen; no request is issued from
 * here.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.PrescribingClinicContract;

import rx.subscriptions.CompositeSubscription;

public class PrescribingClinicPresenter implements PrescribingClinicContract.IPresenter {

    private PrescribingClinicContract.IView view;

    private CompositeSubscription subscriptions;

    public PrescribingClinicPresenter(PrescribingClinicContract.IView iView) {
        view = iView;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // Unlike clear, unsubscribe leaves the set closed, so anything added to it afterward is
        // cancelled at once.
        subscriptions.unsubscribe();
    }

}
