/*
 * Presenter that runs a paged article search and passes either the ArticleSearchResult or a
 * failure to its view. The request is held in a CompositeSubscription that onUnSubscribe clears,
 * leaving it reusable for the next search.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ArticleSearchResultContract;
import cn.ralvonia.hospital.model.ArticleSearchResult;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ArticleSearchResultPresenter implements ArticleSearchResultContract.IPresenter {
	private CompositeSubscription subscriptions;
	private ArticleSearchResultContract.IView view;

	public ArticleSearchResultPresenter(ArticleSearchResultContract.IView view) {
		subscriptions = new CompositeSubscription();
		this.view = view;
	}

	@Override
	public void getArticleSearch(String searchKey, String articleType, int isFree, int pageIndex) {
		// The fifth argument to articleSearch is always an empty string here. The result is
		// unwrapped with Pretreat.pretreat, and no progress transformer is applied.
		Subscription subscription = ExtraApiClient.getHospitalApi().articleSearch(searchKey, articleType, isFree, pageIndex, "")
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<ArticleSearchResult>() {
					@Override
					public void onNext(ArticleSearchResult response) {
						view.viewGetArticleSearchSuccess(response);
					}

					@Override
					public void onError(Throwable e) {
						// Default CallBack handling runs before the view is told of the failure.
						super.onError(e);
						view.viewGetArticleSearchFailure();
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.clear();
	}
}
