/*
 * Holds the JS bridge view and a CompositeSubscription; onUnSubscribe clears it, unsubscribing
 * everything added while leaving the composite usable for later additions.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.JsBridgeImplContract;

import rx.subscriptions.CompositeSubscription;

public class JsBridgeImplPresenter implements JsBridgeImplContract.IPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private JsBridgeImplContract.IView view;

    public JsBridgeImplPresenter(JsBridgeImplContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
