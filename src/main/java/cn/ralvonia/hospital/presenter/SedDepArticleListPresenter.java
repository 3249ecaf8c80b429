/*
 * Searches articles by disease name with paging supplied by the caller and passes the view either
 * the list or an error message. Requests are tracked in a subscription set that onUnSubscribe
 * closes for good. Any request added to it after that is cancelled at once.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.SedDepArticleListContract;
import cn.ralvonia.hospital.model.ArticleSearchResult;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SedDepArticleListPresenter implements SedDepArticleListContract.IPresenter {

    private SedDepArticleListContract.IView view;

    private CompositeSubscription subscriptions;

    public SedDepArticleListPresenter(SedDepArticleListContract.IView iView) {
        view = iView;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void getArticleList(String articleName, String diseaseName, int pageNum, int pageSize) {
        // Only diseaseName and the paging values come from the caller; the first two query
        // arguments are fixed empty strings.
        Subscription subscription =
                ExtraApiClient.getHospitalApi()
                        .articleSearch("", "", pageNum, pageSize, diseaseName)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<ArticleSearchResult>() {
                            @Override
                            public void onNext(ArticleSearchResult result) {
                                // A null result becomes a null list, so every onNext produces a
                                // success call.
                                if (null != result) {
                                    view.getArticleListSuccess(result.getList());
                                } else {
                                    view.getArticleListSuccess(null);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // The base CallBack runs first, then the view gets the throwable's
                                // message, which may be null.
                                super.onError(t);
                                view.getArticleListFailure(t.getMessage());
                            }
                        });
        subscriptions.add(subscription);
    }

}
