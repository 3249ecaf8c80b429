package app.hospital.presenter;

import cn.ralvonia.hospital.model.SendingHistory;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.SendingHistoryContract;

import app.network.rx.ResponseMapper;

import java.util.List;

import s.a0.b_2;

public class SendingHistoryPresenter implements SendingHistoryContract.Presenter {
	private b_2 subscriptions = new b_2();
	private SendingHistoryContract.View2 view;

	public SendingHistoryPresenter(SendingHistoryContract.View2 view) {
		this.view = view;
	}

	@Override
	public void onDestroy() {
		subscriptions.c();
	}

	/**
	 * Arguments go to the API as userId, pageSize, page. refresh only reaches showError, and a
	 * successful page is passed on the same way whether refreshing or loading more.
	 */
	@Override
	public void loadSendingHistory(String userId, final int pageSize, int page, final boolean refresh) {
		subscriptions.a(ApiFactory.getAskApi().getSendingHistory(userId, pageSize, page)
									.i3(ResponseMapper::extractData)
									.x5(new NetworkSubscriber<List<SendingHistory>>() {
										@Override
										public void onNext(List<SendingHistory> sendingHistories) {
											view.showSendingHistory(sendingHistories);
										}

										@Override
										public void onError(Throwable e) {
											super.onError(e);
											view.showError(e.getMessage(), refresh);
										}
									}));
	}

}
