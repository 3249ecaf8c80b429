/*
 * Requests a token through getRealfaceVerifyToken on the user API under a non-cancelable progress
 * binding and delivers the extracted AuthTokenInfo to the view. One ResponseException status
 * becomes onAuthSuccess; every other failure goes to RequestCallback's default handling. detach
 * unsubscribes the composite, after which new requests are cancelled as soon as they are added.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AuthTokenInfo;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.AuthTokenContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class AuthTokenPresenterImpl implements AuthTokenContract.AuthTokenPresenter {

    /**
     * Public and non-final, so other code can replace the view these callbacks write to.
     */
    public AuthTokenContract.AuthTokenView view;
    private CompositeSubscription subscriptions;

    public AuthTokenPresenterImpl(AuthTokenContract.AuthTokenView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void startAuth() {
        subscriptions.add(ApiFactory.getUserApi()
                .getRealfaceVerifyToken().map(ResponseMapper::extractData)
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<AuthTokenInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // code 20010013 goes to the view instead of the default error handling
                        if (throwable instanceof ResponseException) {
                            ResponseException exception = (ResponseException) throwable;
                            if (exception.getStatus().getCode() == 20010013) {
                                // Returning here makes onAuthSuccess the only effect of this
                                // status; no token reaches showAuthToken on this path.
                                view.onAuthSuccess();
                                return;
                            }
                            super.onError(throwable);
                        } else {
                            super.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(AuthTokenInfo model) {
                        // Receives the extracted token; onAuthSuccess is not called on this path.
                        view.showAuthToken(model);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
