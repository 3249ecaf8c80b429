/*
 * Loads one page of a user's sending history from the ask API and delivers the list, or an error
 * message, to the view.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.SendingHistory;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.SendingHistoryContract;

import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SendingHistoryPresenter implements SendingHistoryContract.Presenter {
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private SendingHistoryContract.View view;

	public SendingHistoryPresenter(SendingHistoryContract.View view) {
		this.view = view;
	}

	@Override
	public void onDestroy() {
		// clear() cancels pending requests but, unlike unsubscribe(), leaves the composite usable,
		// so loads can still be started after onDestroy.
		subscriptions.clear();
	}

	@Override
	public void loadSendingHistory(String userId, final int pageSize, int page, final boolean refresh) {
		// Only userId, pageSize and page go to the server; refresh stays local and is echoed back
		// with errors so the view knows which kind of load failed.
		subscriptions.add(ApiFactory.getAskApi().listSendingHistories(userId, pageSize, page)
									.map(ResponseMapper::extractData)
									.subscribe(new NetworkSubscriber<List<SendingHistory>>() {
										@Override
										public void onNext(List<SendingHistory> sendingHistories) {
											view.showHistory(sendingHistories);
										}

										@Override
										public void onError(Throwable e) {
											// The base subscriber's error handling runs first,
											// then the view gets the message.
											super.onError(e);
											view.showLoadError(e.getMessage(), refresh);
										}
									}));
	}

}
