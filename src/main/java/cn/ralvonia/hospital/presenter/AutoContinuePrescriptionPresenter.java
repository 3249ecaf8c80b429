/*
 * Presenter that pages through the list returned by getAutoContinueDrugList, 20 items per page,
 * and removes single drugs by id. refreshDrugList resets pageIndex to 1 and loadMoreDrugList
 * requests the current pageIndex. Each successful page advances the index, and isLastPage decides
 * whether more pages exist. Requests are held in a CompositeSubscription that onUnSubscribe
 * clears, so the presenter stays usable afterwards.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AutoContinuePrescriptionContract;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.impl.Pretreat;

import rx.subscriptions.CompositeSubscription;

public class AutoContinuePrescriptionPresenter implements AutoContinuePrescriptionContract.IPresenter {
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private AutoContinuePrescriptionContract.IView view;
	private final int pageSize = 20;
	/**
	 * 1-based index of the next page to fetch, shared by refresh and load-more.
	 */
	private int pageIndex = 1;

	public AutoContinuePrescriptionPresenter(AutoContinuePrescriptionContract.IView view) {
		this.view = view;
	}

	@Override
	public void refreshDrugList() {
		pageIndex = 1;
		// This API takes the page size first and the page index second, the reverse of the import
		// list call.
		subscriptions.add(ExtraApiClient.getPrescriptionApi().getAutoContinueDrugList(pageSize, pageIndex)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<AutoDrugListModel>() {
					@Override
					public void onNext(AutoDrugListModel autoDrugListModel) {
						// A successful page 1 leaves pageIndex at 2 for the next load-more.
						pageIndex++;
						boolean isLoadToEnd = isLastPage(autoDrugListModel);

						view.viewRefreshDrugListSuccess(autoDrugListModel, isLoadToEnd);
						view.viewLoadMoreComplete(isLoadToEnd);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);

						view.viewRefreshDrugListFail(e.getMessage());
						// loadFail(null) is called only when a refresh fails, not when a load-more
						// fails.
						view.loadFail(null);
					}
				}));
	}

	@Override
	public void loadMoreDrugList() {
		subscriptions.add(ExtraApiClient.getPrescriptionApi().getAutoContinueDrugList(pageSize, pageIndex)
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

						// Failure leaves pageIndex as it was, so a retry asks for the same page.
						view.viewLoadMoreDrugListFail(e.getMessage());
					}
				}));
	}

	/**
	 * Paging ends on a null model, a null list or fewer than 20 items. For example, 20 items means
	 * another request follows and 12 items ends it; a last page of exactly 20 is detected only by
	 * the next, shorter response.
	 */
	private boolean isLastPage(AutoDrugListModel autoDrugListModel) {
		boolean isLoadToEnd = autoDrugListModel == null ||
				autoDrugListModel.getList() == null ||
				autoDrugListModel.getList().size() < pageSize;
		return isLoadToEnd;
	}

	@Override
	public void removeAutoContinueDrug(String drugId) {
		// Sent without a progress transformer. Success and failure each reach the view, the
		// failure with its error message after default handling, and the list is not reloaded
		// here.
		subscriptions.add(ExtraApiClient.getPrescriptionApi().removeAutoContinueDrug(drugId)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<Void>() {
					@Override
					public void onNext(Void aVoid) {
						view.viewRemoveAutoContinueDrugSuccess();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						view.viewRemoveAutoContinueDrugFailure(e.getMessage());
					}
				}));
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.clear();
	}
}
