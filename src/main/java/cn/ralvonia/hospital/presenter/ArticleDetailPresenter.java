/*
 * Presenter for an article page: it loads the article, bumps its read counter, fetches the
 * share-link prefix and edits a collected article, reporting each result to its view. Every
 * request goes through the hospital API. The first three are kept in a CompositeSubscription that
 * onUnSubscribe clears, so the presenter can be reused; editArticleCollect subscribes on its own.
 * Two server status codes are handled specially instead of taking CallBack's default error path.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ArticleDetailContract;
import cn.ralvonia.hospital.model.ArticleDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ArticleDetailPresenter implements ArticleDetailContract.IPresenter {
	private CompositeSubscription subscriptions;
	private ArticleDetailContract.IView view;

	public ArticleDetailPresenter(ArticleDetailContract.IView view) {
		subscriptions = new CompositeSubscription();
		this.view = view;
	}

	@Override
	public void getArticleDetail(String articleId, String searchKey) {
		Subscription subscription = ExtraApiClient.getHospitalApi().getArticleDetail(articleId)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<ArticleDetail>() {
					@Override
					public void onNext(ArticleDetail response) {
						view.iViewGetArticleDetailSuccess(response);
					}

					@Override
					public void onError(Throwable e) {
						// A ResponseException with status code 10450001 calls iViewArticleDeleted
						// and skips both the failure callback and CallBack's default onError. Any
						// other error, whether a response error or not, reports failure to the
						// view and then runs the default handling.
						if (e instanceof ResponseException) {
							ResponseException ex = (ResponseException) e;
							if (ex.getStatus().getCode() == 10450001) {
								view.iViewArticleDeleted();
							} else {
								view.iViewGetArticleFailure();
								super.onError(e);
							}
						} else {
							view.iViewGetArticleFailure();
							super.onError(e);
						}
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void getReadNumCounter(String articleId) {
		// doOnNext runs Pretreat.check on the raw BaseResponse and passes it on unchanged. Both
		// handlers are empty, so neither the view nor CallBack's default error handling hears the
		// outcome.
		Subscription subscription = ExtraApiClient.getHospitalApi().readNumCounter(articleId)
				.doOnNext(Pretreat::check)
				.subscribe(new CallBack<BaseResponse<Void>>() {
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(BaseResponse<Void> baseResponse) {
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void getArticleSharePrefix(boolean isIm) {
		Subscription subscription = ExtraApiClient.getHospitalApi().getArticleSharePrefix()
				.map(Pretreat::pretreat)
				.compose(RxProgress.bindCancelable())
				.subscribe(new CallBack<String>() {
					@Override
					public void onNext(String response) {
						// isIm picks which pair of view callbacks receives the prefix or the
						// failure, so one request serves both share paths.
						if (isIm) {
							view.iViewGetPrefixSuccessFromIm(response);
						} else {
							view.iViewGetPrefixSuccess(response);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (isIm) {
							view.iViewGetPrefixFailureFromIm();
						} else {
							view.iViewGetPrefixFailure();
						}
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void editArticleCollect(String collectId, String title, String author, String cover, int isFree, String homeTitle, String homeContent) {
		// Here the progress transformer wraps the raw call before Pretreat.check runs. On success
		// the view gets back the isFree and collectId that were passed in, not values from the
		// response.
		ExtraApiClient.getHospitalApi().editArticleCollect(collectId, title, author, cover, isFree, homeTitle, homeContent)
				.compose(RxProgress.bindDisableCancel())
				.doOnNext(Pretreat::check)
				.subscribe(new CallBack<BaseResponse<Void>>() {
					@Override
					public void onNext(BaseResponse<Void> response) {
						view.editArticleCollectSuccess(isFree, collectId);
					}

					@Override
					public void onError(Throwable e) {
						// Status code 20450002 calls editArticleCollectFailure without the default
						// handling. Every other error goes only to CallBack's default onError, so
						// the view hears nothing for those.
						if (e instanceof ResponseException) {
							ResponseException ex = (ResponseException) e;
							if (ex.getStatus().getCode() == 20450002) {
								view.editArticleCollectFailure();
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
	public void onUnSubscribe() {
		subscriptions.clear();
	}
}
