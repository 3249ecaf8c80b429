/*
 * Presenter that fetches the signed-in user's hospital info for the Alipay screen and reports
 * success or failure to its view. getUserInfo uses the callback-based Api with the user id taken
 * from the current Session, while onUnSubscribe ends the presenter's CompositeSubscription.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.AlipayContract;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import rx.subscriptions.CompositeSubscription;

public class AlipayPresenter implements AlipayContract.Presenter {
	private AlipayContract.IView view;
	private CompositeSubscription subscriptions;

	public AlipayPresenter(AlipayContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void getUserInfo() {
		// The listener's result object goes to the view unchanged; any error becomes
		// viewGetUserInfoFailure, with no details passed on.
		Api.getHospitalUserInfo(Session.getSession().getUserId(), new ResponseListener() {
			@Override
			public void onError(ResponseException error, Object tag, Action action) {
				view.viewGetUserInfoFailure();
			}

			@Override
			public void onSuccess(Object obj, Object tag, Action action) {
				view.viewGetUserInfoSuccess(obj);
			}
		});
	}

	@Override
	public void onUnSubscribe() {
		// unsubscribe() on a CompositeSubscription is permanent: any subscription added after it
		// is unsubscribed at once.
		subscriptions.unsubscribe();
	}
}
