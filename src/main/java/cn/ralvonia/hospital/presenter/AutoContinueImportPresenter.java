/*
 * Presenter that pages through the recommended import list, 50 items per page, and adds a drug by
 * keyword and name. refreshDrugList restarts at page 1 and loadMoreDrugList fetches the next page.
 * Both share pageIndex, which advances only when a page arrives, and the shared isLastPage test
 * decides when loading stops. All requests sit in a CompositeSubscription that onUnSubscribe
 * clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AutoContinueImportContract;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class AutoContinueImportPresenter implements AutoContinueImportContract.IPresenter {
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private AutoContinueImportContract.IView view;
	private final int pageSize = 50;
	/**
	 * 1-based index of the next page to request; reset by refresh and incremented after each
	 * successful page.
	 */
	private int pageIndex = 1;

	public AutoContinueImportPresenter(AutoContinueImportContract.IView view) {
		this.view = view;
	}

	@Override
	public void refreshDrugList() {
		pageIndex = 1;
		// This API takes the page index first and the page size second.
		subscriptions.add(ExtraApiClient.getPrescriptionApi().getRecommendImportList(pageIndex, pageSize)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<AutoDrugListModel>() {
					@Override
					public void onNext(AutoDrugListModel autoDrugListModel) {
						// After page 1 arrives the index becomes 2, so the next loadMoreDrugList
						// asks for page 2.
						pageIndex++;
						boolean isLoadToEnd = isLastPage(autoDrugListModel);

						view.viewRefreshDrugListSuccess(autoDrugListModel, isLoadToEnd);
						view.viewLoadMoreComplete(isLoadToEnd);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);

						view.viewRefreshDrugListFail(e.getMessage());
						// A failed refresh also calls loadFail(null), on top of the failure
						// message.
						view.loadFail(null);
					}
				}));
	}

	@Override
	public void loadMoreDrugList() {
		subscriptions.add(ExtraApiClient.getPrescriptionApi().getRecommendImportList(pageIndex, pageSize)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<AutoDrugListModel>() {
					@Override
					public void onNext(AutoDrugListModel autoDrugListModel) {
						pageIndex++;

						boolean isLoadToEnd = isLastPage(autoDrugListModel);

						view.viewLoadMoreDrugListSuccess(autoDrugListModel, isLoadToEnd);
						view.viewLoadMoreComplete(isLoadToEnd);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);

						// pageIndex is unchanged on failure, so the next load-more asks for the
						// same page again.
						view.viewLoadMoreDrugListFail(e.getMessage());
					}
				}));
	}

	/**
	 * A page is the last when the model or its list is null or it holds fewer than pageSize items.
	 * With pageSize 50, a 50-item page keeps paging open and a 37-item page ends it. A final page
	 * of exactly 50 items is detected only by the next, shorter response.
	 */
	private boolean isLastPage(AutoDrugListModel autoDrugListModel) {
		boolean isLoadToEnd = autoDrugListModel == null ||
				autoDrugListModel.getList() == null ||
				autoDrugListModel.getList().size() < pageSize;
		return isLoadToEnd;
	}

	@Override
	public void addAutoDrug(String keyWord, String drugName) {
		// Runs behind the cancelable progress transformer. The view gets success, or the error
		// message after CallBack's default handling.
		subscriptions.add(ExtraApiClient.getPrescriptionApi().addAutoDrug(keyWord, drugName)
				.map(Pretreat::pretreat)
				.compose(RxProgress.bindCancelable())
				.subscribe(new CallBack<Void>() {
					@Override
					public void onNext(Void aVoid) {
						view.viewAddAutoDrugSuccess();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						view.viewAddAutoDrugFailure(e.getMessage());
					}
				}));
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.clear();
	}
}
