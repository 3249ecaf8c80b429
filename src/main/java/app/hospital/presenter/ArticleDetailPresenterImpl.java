/*
 * Drives an article screen from calls to ApiFactory.getHostApi(): each public method starts one
 * request and turns its reply into a call on the view given to the constructor. Failures are
 * ignored, routed to the view by ResponseException status code, or passed to RequestCallback's
 * default onError, depending on the method. The requests from submitComment, loadArticle and
 * toggleNotify are held in subscriptions so detach can cancel them; publishArticle's request is
 * not held there.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.ArticleDetailWithoutWebViewContract;
import cn.ralvonia.hospital.model.ArticleDetail;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ArticleDetailPresenterImpl implements ArticleDetailWithoutWebViewContract.ArticlePresenter {

    private CompositeSubscription subscriptions;
    private ArticleDetailWithoutWebViewContract.ArticleView view;

    public ArticleDetailPresenterImpl(ArticleDetailWithoutWebViewContract.ArticleView articleView) {
        subscriptions = new CompositeSubscription();
        this.view = articleView;
    }

    @Override
    public void submitComment(String articleId, String articleComment) {
        // Loads the article detail for articleId and hands the extracted ArticleDetail to
        // showArticle.
        Subscription subscription = ApiFactory.getHostApi().getArticleDetail(articleId)
                .map(ResponseMapper::extractData).subscribe(new RequestCallback<ArticleDetail>() {
                    @Override
                    public void onSuccess(ArticleDetail articleDetail) {
                        view.showArticle(articleDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) e;
                            // Status 10450001 only switches the view to showArticleLoading and
                            // skips the default handling; any other status, and any error that is
                            // not a ResponseException, calls showSubmitSuccess first and then the
                            // default handling.
                            if (responseException.getStatus().getCode() == 10450001) {
                                view.showArticleLoading();
                            } else {
                                view.showSubmitSuccess();
                                super.onError(e);
                            }
                        } else {
                            view.showSubmitSuccess();
                            super.onError(e);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadArticle(String articleId) {
        // Sends a read-count request and runs checkResponse on each reply inside doOnNext; both
        // callbacks are empty, so neither the reply nor a failure reaches the view or the default
        // error handling.
        Subscription subscription = ApiFactory.getHostApi().countArticleRead(articleId)
                .doOnNext(ResponseMapper::checkResponse).subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        //do nothing
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void toggleNotify(boolean enable) {
        // Fetches a string from getArticleSharePrefix under the cancelable progress binding;
        // enable picks which view method gets the string on success, or which one runs after the
        // default handling on failure, e.g. enable=true shows it via showArticleTitle, or calls
        // showComments if the request fails.
        Subscription subscription = ApiFactory.getHostApi().getArticleSharePrefix()
                .map(ResponseMapper::extractData).compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        if (enable) {
                            view.showArticleTitle(message);
                        } else {
                            view.showArticleError(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (enable) {
                            view.showComments();
                        } else {
                            view.showArticleEmpty();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void publishArticle(String title, String content,
                               String coverImage, String summary, final int articleType
            , String classifyId, String patientContent) {
        // Sends the article fields to editArticleCollect under the non-cancelable progress
        // binding; checkResponse inspects each reply before onSuccess passes articleType and title
        // to showReadCount.
        ApiFactory.getHostApi().editArticleCollect(title, content, coverImage, summary, articleType,
                classifyId, patientContent).compose(RxProgress.bindNonCancelable())
                .doOnNext(ResponseMapper::checkResponse).subscribe(new RequestCallback<BaseResponse<Void>>() {
            @Override
            public void onSuccess(BaseResponse<Void> voidBaseResponse) {
                view.showReadCount(articleType, title);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResponseException) {
                    ResponseException responseException = (ResponseException) e;
                    // Status 20450002 calls showRetry instead of the default handling; every other
                    // error gets the default handling only.
                    if (responseException.getStatus().getCode() == 20450002) {
                        view.showRetry();
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }

    @Override
    public void detach() {
        // clear() unsubscribes every held request but, unlike unsubscribe(), keeps the composite
        // open, so requests started after detach are still tracked and run.
        subscriptions.clear();
    }
}
