/*
 * Handles a doctor's real-name identity check through the user API: loading the identity details,
 * loading usage counts, and submitting the check. Each call maps its reply through Pretreat and
 * reports success to the view. Only realNameAuthentication reports a failure, and only for
 * ResponseException. The two loads override just onNext, so their errors stay with the base
 * CallBack handling.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.IdentityCheckContract;
import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IdentityCheckPresenter implements IdentityCheckContract.IPresenter {
    private IdentityCheckContract.IView view;
    private CompositeSubscription subscriptions;

    public IdentityCheckPresenter(IdentityCheckContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getIdentityDetail() {
        // The local name shadows the field, so the add below needs this.subscriptions.
        Subscription subscriptions = ExtraApiClient.getUserApi().getIdentityDetail()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<IdentityDetail>() {
                    @Override
                    public void onNext(IdentityDetail data) {
                        view.viewGetIdentityDetailSuccess(data);
                    }
                });
        this.subscriptions.add(subscriptions);
    }

    @Override
    public void getUsedNum() {
        Subscription subscriptions = ExtraApiClient.getUserApi().getUsedNum()
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<IdentityCheckNum>() {
                    @Override
                    public void onNext(IdentityCheckNum data) {
                        view.viewGetUsedNumSuccess(data);
                    }
                });
        this.subscriptions.add(subscriptions);
    }

    @Override
    public void realNameAuthentication() {
        Subscription subscription = ExtraApiClient.getUserApi().realNameAuthentication()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void data) {
                        view.viewRealNameAuthenticationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ResponseException goes to the view whole; other errors are left to
                        // CallBack and the view is not told.
                        if (e instanceof ResponseException) {
                            view.viewRealNameAuthenticationFailure(e);
                        } else {
                            super.onError(e);
                        }
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // After this, the RxJava 1 composite cancels any subscription added later, so this
        // presenter can't start new requests.
        this.subscriptions.unsubscribe();
    }
}
