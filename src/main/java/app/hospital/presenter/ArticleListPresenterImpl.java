/*
 * Runs an article search through the host API and shows either the extracted result or, after the
 * default error handling, an empty-search state; detach clears pending searches while keeping the
 * presenter usable.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.ArticleSearchContract;
import cn.ralvonia.hospital.model.ArticleSearchResult;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ArticleListPresenterImpl implements ArticleSearchContract.ArticleSearchPresenter {

    private ArticleSearchContract.ArticleSearchView view;
    private CompositeSubscription subscriptions;

    public ArticleListPresenterImpl(ArticleSearchContract.ArticleSearchView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void searchArticles(String keyword, String classifyId, int pageNumber, int isExplore) {
        // Sends keyword, classifyId, pageNumber and isExplore with an empty string as the last
        // argument; a later call does not cancel an earlier one, so both replies can reach the
        // view.
        Subscription subscription = ApiFactory.getHostApi().searchArticles(keyword, classifyId, pageNumber, isExplore, "")
                .map(ResponseMapper::extractData).subscribe(new RequestCallback<ArticleSearchResult>() {
                    @Override
                    public void onSuccess(ArticleSearchResult articleSearchResult) {
                        view.showSearchResult(articleSearchResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSearchEmpty();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {
        subscriptions.clear();
    }
}
