/*
 * Loads pages of collected articles and sends an article share through the host API, and reports
 * each outcome to an ArticleShareCallback view. Every request's Subscription goes into one
 * CompositeSubscription. destroy() clears that composite, which unsubscribes pending requests so
 * their callbacks no longer run. Because clear() leaves the composite usable, new requests can
 * still be started afterwards.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ArticleList;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import app.clinic.request.api.ApiFactory;
import app.contract.ArticleShareContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ArticlePresenter implements ArticleShareContract.ArticleSharePresenter {
    private ArticleShareContract.ArticleShareCallback view;
    /**
     * Holds every in-flight request that this presenter starts. It is the only place these
     * Subscriptions are kept, so a request not added here cannot be stopped by destroy().
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ArticlePresenter(ArticleShareContract.ArticleShareCallback callback) {
        this.view = callback;
    }

    @Override
    public void loadArticlesPage(int page, int pageSize) {
        // page and pageSize are passed through unchanged, and ResponseMapper.extractData unwraps
        // the response before the callback sees it.
        Subscription observable = ApiFactory.getHostApi()
                .listArticleCollects(page, pageSize)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<ArticleList<JKIMArticle>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This runs after the shared error handling, so a failed load both goes
                        // through that handling and leaves the list in its empty state.
                        view.showEmptyArticles();
                    }

                    @Override
                    public void onNext(ArticleList<JKIMArticle> data) {
                        // A null payload still reaches showArticles, as a null list, rather than
                        // showEmptyArticles, so the view can receive null here.
                        if (data != null) {
                            view.showArticles(data.getList());
                        } else {
                            view.showArticles(null);
                        }
                    }
                });
        subscriptions.add(observable);
    }

    @Override
    public void shareArticle(String contentId, int articleType, String coverImage) {
        // Only contentId, articleType and coverImage come from the caller, and the four other
        // string slots are sent as empty strings. doOnNext runs ResponseMapper.checkResponse
        // before onNext, so any exception it throws is delivered to onError and showShareSuccess
        // is skipped.
        Subscription shareSubscription = ApiFactory.getHostApi()
                .editArticleCollect(contentId, "", "", "", articleType, "", coverImage)
                .doOnNext(ResponseMapper::checkResponse)
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only status 20450002 goes to showShareError. Other ResponseException
                        // codes and all other errors go to super.onError.
                        if (e instanceof ResponseException) {
                            ResponseException error = (ResponseException) e;
                            if (error.getStatus().getCode() == 20450002) {
                                view.showShareError();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<Void> data) {
                        // This is reached only after checkResponse has let the response through;
                        // the response body is not inspected here.
                        view.showShareSuccess();
                    }
                });
        subscriptions.add(shareSubscription);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
