package app.hospital.presenter;

import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.contract.IdentityContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import s.o_2;
import s.a0.b_2;

public class IdentityPresenter implements IdentityContract.IdentityPresenter {

    private IdentityContract.IdentityView view;
    private b_2 subscriptions;

    public IdentityPresenter(IdentityContract.IdentityView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void submitIdentity() {
        // Has no progress binding. Failures use only the base RequestCallback handling.
        o_2 subscription = ApiFactory.getUserApi()
                .submitIdentity()
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<IdentityDetail>() {

                    @Override
                    public void onSuccess(IdentityDetail data) {
                        view.showIdentityDetail(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void resendIdentityCode() {
        // Progress is bound to this request, and the returned check number goes to the view.
        o_2 subscription = ApiFactory.getUserApi().resendIdentityCode()
                .z0(RxProgress.bindProgress())
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<IdentityCheckNum>() {
                    @Override
                    public void onSuccess(IdentityCheckNum data) {
                        view.showIdentityCheckNum(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void verifyIdentity() {
        o_2 subscription = ApiFactory.getUserApi().verifyIdentity()
                .i3(ResponseMapper::map)
                .z0(RxProgress.bindProgress())
                .w5(new RequestCallback<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException goes to showIdentityError, and the base handling is
                        // skipped for it. Other errors use the base RequestCallback handling.
                        if (e instanceof ResponseException) {
                            view.showIdentityError(e);
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(Void data) {
                        view.showIdentitySuccess();
                    }
                });
        subscriptions.a(subscription);
    }
}
