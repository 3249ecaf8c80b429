/*
 * Handles real-name identity checks through three user-API calls: fetching the stored identity
 * detail, fetching the check numbers, and submitting the real-name authentication. Each result is
 * handed to a matching view method. Every subscription is kept in one composite that onDestroy
 * unsubscribes. Only the authentication call overrides error handling.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.contract.IdentityContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IdentityPresenter implements IdentityContract.IdentityPresenter {

    private IdentityContract.IdentityView view;
    private CompositeSubscription subscriptions;

    public IdentityPresenter(IdentityContract.IdentityView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void submitIdentity() {
        // No progress indicator is bound here, unlike the other two calls, and errors fall to the
        // base callback's handling alone.
        Subscription subscription = ApiFactory.getUserApi()
                .findIdCardDetail()
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<IdentityDetail>() {

                    @Override
                    public void onSuccess(IdentityDetail data) {
                        view.showIdentityDetail(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void resendIdentityCode() {
        Subscription subscription = ApiFactory.getUserApi().findCheckIdNamePhoneNum()
                .compose(RxProgress.bindProgress())
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<IdentityCheckNum>() {
                    @Override
                    public void onSuccess(IdentityCheckNum data) {
                        view.showIdentityCheckNum(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void verifyIdentity() {
        // Here the progress transformer is composed after ResponseMapper::map, the reverse of the
        // order used in resendIdentityCode.
        Subscription subscription = ApiFactory.getUserApi().realNameAuthentication()
                .map(ResponseMapper::map)
                .compose(RxProgress.bindProgress())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException is given to the view to show; any other error goes
                        // to the base handling and the view is not told.
                        if (e instanceof ResponseException) {
                            view.showIdentityError(e);
                        } else {
                            super.onError(e);
                        }
                    }

                    // The result type is Void, so no data is passed on; reaching onSuccess is
                    // itself what the view is told.
                    @Override
                    public void onSuccess(Void data) {
                        view.showIdentitySuccess();
                    }
                });
        subscriptions.add(subscription);
    }
}
