package app.hospital.presenter;

import cn.ralvonia.hospital.model.ArticleSearchResult;

import app.contract.ArticleContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import s.o_2;
import s.a0.b_2;

public class ArticleSearchPresenter implements ArticleContract.ArticlePresenter {

    private ArticleContract.ArticleView view;
    private b_2 subscriptions;

    public ArticleSearchPresenter(ArticleContract.ArticleView view) {
        this.subscriptions = new b_2();
        this.view = view;
    }

    @Override
    public void searchArticles(String departmentId, String query, int page, int pageSize) {
        // The first two arguments are sent as "". page and pageSize go through unchanged.
        o_2 subscription = ApiFactory.getHostApi().searchArticles("", "", page, pageSize, query)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<ArticleSearchResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Base handling runs first, then the view switches to its search error
                        // state.
                        super.onError(throwable);
                        view.showSearchError();
                    }

                    @Override
                    public void onSuccess(ArticleSearchResult result) {
                        // A null result reaches the view as a null list, so the view handles the
                        // empty case itself.
                        if (result != null) {
                            view.showArticles(result.getList());
                        } else {
                            view.showArticles(null);
                        }
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.c();
    }
}
