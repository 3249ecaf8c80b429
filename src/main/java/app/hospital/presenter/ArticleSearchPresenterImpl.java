package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.ArticleContract3;
import cn.ralvonia.hospital.model.ArticleSearchResult;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import s.a0.b_2;
import s.o_2;

/**
 * article list presenter; the request goes into subscriptions, which detach hands to l
 */
public class ArticleSearchPresenterImpl implements ArticleContract3.Presenter {

    private ArticleContract3.View2 view;
    private b_2 subscriptions;

    public ArticleSearchPresenterImpl(ArticleContract3.View2 view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void requestArticleList(String keyword, String classifyId, int pageNumber, int isExplore) {
        // searchArticles gets empty strings as its first two arguments and classifyId as the
        // fifth; keyword is not passed
        o_2 subscription = ApiFactory.getHostApi().searchArticles("", "", pageNumber, isExplore, classifyId)
                .i3(ResponseMapper::extractData).w5(new RequestCallback<ArticleSearchResult>() {
                    @Override
                    public void onSuccess(ArticleSearchResult articleSearchResult) {
                        if (articleSearchResult != null) {
                            view.showArticles(articleSearchResult.getList());
                        } else {
                            // a null result still reaches the view, as a null list, so
                            // showArticles must accept null
                            view.showArticles(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // e.getMessage() can be null for exceptions built without a message
                        view.showArticleError(e.getMessage());
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void detach() {
        subscriptions.l();
    }
}
