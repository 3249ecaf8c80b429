/*
 * Runs a paged article search against the host API and hands the resulting list to the view. Each
 * request's subscription is kept in a shared composite so onDestroy can cancel it. Errors go
 * through the base callback's handling first, then the view shows its search-error state.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ArticleSearchResult;

import app.contract.ArticleContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ArticleSearchPresenter implements ArticleContract.ArticlePresenter {

    private ArticleContract.ArticleView view;
    private CompositeSubscription subscriptions;

    public ArticleSearchPresenter(ArticleContract.ArticleView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void searchArticles(String departmentId, String query, int page, int pageSize) {
        Subscription subscription = ApiFactory.getHostApi().searchArticles("", "", page, pageSize, query)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<ArticleSearchResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showSearchError();
                    }

                    @Override
                    public void onSuccess(ArticleSearchResult result) {
                        // A null result still reaches the view as showArticles(null), so the view
                        // has to accept a null list as well as a real one.
                        if (result != null) {
                            view.showArticles(result.getList());
                        } else {
                            view.showArticles(null);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() cancels pending requests but leaves the composite usable, so searches started
        // afterwards still run; unsubscribe() would cancel any later add at once.
        subscriptions.clear();
    }
}
