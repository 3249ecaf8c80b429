/*
 * Loads one page of articles for a classify id through the host searchArticles call and passes the
 * list, or null, to the view; failures reach the view as the exception message after the default
 * handling. detach unsubscribes the composite itself, so any request started afterwards is
 * cancelled as soon as it is added.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.SubDepartmentArticleListContract;
import cn.ralvonia.hospital.model.ArticleSearchResult;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ArticleSearchPresenterImpl implements SubDepartmentArticleListContract.Presenter {

    private SubDepartmentArticleListContract.View view;
    private CompositeSubscription subscriptions;

    public ArticleSearchPresenterImpl(SubDepartmentArticleListContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void requestArticleList(String keyword, String classifyId, int pageNumber, int isExplore) {
        // Only pageNumber, isExplore and classifyId are sent: the first two arguments are empty
        // strings and classifyId goes in the last position.
        Subscription subscription = ApiFactory.getHostApi().searchArticles("", "", pageNumber, isExplore, classifyId)
                .map(ResponseMapper::extractData).subscribe(new RequestCallback<ArticleSearchResult>() {
                    @Override
                    public void onSuccess(ArticleSearchResult articleSearchResult) {
                        // A null result still reaches the view, as showArticles(null), instead of
                        // being skipped.
                        if (articleSearchResult != null) {
                            view.showArticles(articleSearchResult.getList());
                        } else {
                            view.showArticles(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getMessage() may be null, and the view receives it unchanged.
                        view.showArticleError(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
