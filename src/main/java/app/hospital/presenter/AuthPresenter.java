/*
 * Fetches the result of getRealfaceVerifyResult for a user token and passes it to the view. On
 * success the view shows the result, and on failure it shows its empty state. Each request's
 * subscription joins one CompositeSubscription, which onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AuthResultInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.AuthResultContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AuthPresenter implements AuthResultContract.AuthResultPresenter {

    public         AuthResultContract.AuthResultView       view;
    /**
     * Holds every request subscription. Once onDestroy has unsubscribed it, any subscription added
     * later is unsubscribed at once, so the presenter should not be reused.
     */
    private CompositeSubscription subscriptions;

    public AuthPresenter(AuthResultContract.AuthResultView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadAuthResult(String userToken) {
        Subscription subscription = ApiFactory.getUserApi().getRealfaceVerifyResult(userToken)
                .map(ResponseMapper::extract)
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<AuthResultInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The base callback handles the error first, then the view falls back to
                        // its empty state.
                        view.showAuthEmpty();
                    }

                    @Override
                    public void onSuccess(AuthResultInfo authResultInfo) {
                        view.showAuthResult(authResultInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
