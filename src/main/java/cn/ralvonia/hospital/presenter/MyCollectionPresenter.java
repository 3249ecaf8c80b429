/*
 * Sends an article-collection page request and a cancel-collection request, passing results to the
 * view. The list request maps its response through Pretreat.pretreat. The cancel request runs
 * Pretreat.check on each response and reports a ResponseException with one specific status code as
 * a cancel failure, while other errors fall to CallBack's default handling. Both subscriptions go
 * into one composite that onUnSubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MyCollectionContract;
import cn.ralvonia.hospital.model.ArticleList;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MyCollectionPresenter implements MyCollectionContract.IPresenter {
    private MyCollectionContract.IView view;
    /**
     * clear keeps this composite usable, so requests started after onUnSubscribe are still
     * tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MyCollectionPresenter(MyCollectionContract.IView view) {
        this.view = view;
    }

    @Override
    public void getCollectionArticleList(int id, int pageSize) {
        // id and pageSize are passed to the API call unchanged.
        Subscription subscription = ExtraApiClient.getHospitalApi()
                                                  .getCollectionArticleList(id, pageSize)
                                                  .map(Pretreat::pretreat)
                                                  .subscribe(new CallBack<ArticleList>() {
                                                      @Override
                                                      public void onNext(ArticleList articleList) {
                                                          // A null result still reaches the view, as a null
                                                          // list, so the view must accept null.
                                                          if (articleList != null) {
                                                              view.getArticleListSuccess(articleList.getList());
                                                          } else {
                                                              view.getArticleListSuccess(null);
                                                          }
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          super.onError(e);
                                                          // Runs after CallBack's own error handling.
                                                          view.getArticleListFailure();
                                                      }
                                                  });
        subscriptions.add(subscription);
    }

    @Override
    public void cancelCollectionArticle(String educationDataCode, int articlePoolId, String educationDataId) {
        // Fields other than the code, pool id and data id are sent as empty strings. This
        // subscription is added to subscriptions, so onUnSubscribe cancels it.
        Subscription subscription = ExtraApiClient
                .getHospitalApi()
                .editArticleCollect(educationDataCode, "", "", "", articlePoolId, "", educationDataId)
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> baseResponse) {
                        view.editArticleCollectSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a ResponseException with status code 20450002 becomes
                        // editArticleCollectFailure, and return skips super.onError for that case;
                        // every other error gets the base handling.
                        if (e instanceof ResponseException) {
                            int code = ((ResponseException) e).getStatus().getCode();
                            if (code == 20450002) {
                                view.editArticleCollectFailure();
                                return;
                            }
                        }
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
