/*
 * Fetches one contribution record from the host API and hands it to a MyContributionView, showing
 * the empty state when the request fails. The request is held in a CompositeSubscription that
 * destroy() clears.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.MyContributionInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.MyContributionContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ContributionPresenter implements MyContributionContract.MyContributionPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * This field is public, so outside code can replace the view; the callbacks read the field at
     * the moment they fire, not when the request starts.
     */
    public MyContributionContract.MyContributionView view;

    public ContributionPresenter(MyContributionContract.MyContributionView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void loadContribution(long contributionId) {
        // The numeric id is sent as its decimal string, so 42 becomes "42". The unwrapped result
        // is wrapped by RxProgress.bindCancelable before it is subscribed.
        Subscription observable = ApiFactory.getHostApi()
                .getMyContribution(String.valueOf(contributionId))
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<MyContributionInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This runs after the shared error handling, so every failure ends in the
                        // empty state.
                        view.showContributionEmpty();
                    }

                    @Override
                    public void onNext(MyContributionInfo info) {
                        view.showContribution(info);
                    }
                });
        subscriptions.add(observable);
    }
}
