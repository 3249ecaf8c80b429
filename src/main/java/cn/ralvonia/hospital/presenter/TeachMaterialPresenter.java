/*
 * Requests a page of teaching articles from the hospital API and passes the article list, or a
 * failure signal, to the view. Pending searches are held in one CompositeSubscription.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.TeachMaterialContract;
import cn.ralvonia.hospital.model.ArticleSearchResult;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TeachMaterialPresenter implements TeachMaterialContract.IPresenter {
    private CompositeSubscription subscriptions;
    private TeachMaterialContract.IView view;

    public TeachMaterialPresenter(TeachMaterialContract.IView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void getArticleList(String categoryId, String keyword, int lastId, int limit) {
        // Only lastId, limit and keyword reach the search. The first two arguments are always
        // empty strings, and categoryId is not passed on. lastId and limit select the page.
        Subscription subscription =
                ExtraApiClient.getHospitalApi().articleSearch("", "", lastId,limit, keyword).
                        map(Pretreat::pretreat).subscribe(new CallBack<ArticleSearchResult>() {
                    @Override
                    public void onNext(ArticleSearchResult articleSearchResult) {
                        // A null result reaches the view as a null list rather than being treated
                        // as an error.
                        if (articleSearchResult != null) {
                            view.getArticleListSuccess(articleSearchResult.getList());
                        } else {
                            view.getArticleListSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After CallBack's own handling the view gets a failure call without the
                        // error message.
                        view.getArticleListFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels pending searches but keeps the composite usable for later pages.
        subscriptions.clear();
    }
}
