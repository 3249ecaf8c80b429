package app.hospital.presenter;

import cn.ralvonia.hospital.model.BillingDetails;

import app.contract.BillingContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import s.o_2;
import s.a0.b_2;

public class BillingPresenter implements BillingContract.BillingPresenter {

    private BillingContract.BillingView view;
    private b_2 subscriptions;

    public BillingPresenter(BillingContract.BillingView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void loadBilling(String billId) {
        // billId is passed to the user API as given.
        o_2 subscription = ApiFactory.getUserApi().getBillingDetails(billId)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<BillingDetails>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure shows the empty billing state. super.onError is not called,
                        // so the base callback handling is skipped.
                        view.showBillingEmpty();
                    }

                    @Override
                    public void onSuccess(BillingDetails billingDetails) {
                        view.showBillingDetails(billingDetails);
                    }
                });
        subscriptions.a(subscription);
    }
}
