/*
 * Presenter that requests a real-face verification token from the user API and passes the
 * AuthTokenInfo to its view. The call runs behind the RxProgress disable-cancel transformer, and
 * errors go only to CallBack's default onError. The request is held in a CompositeSubscription
 * that onUnSubscribe ends for good.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AuthContract;
import cn.ralvonia.hospital.model.AuthTokenInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class AuthPresenter implements AuthContract.IPresenter {
	AuthContract.IView view;
	private CompositeSubscription subscriptions;

	public AuthPresenter(AuthContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.unsubscribe();
	}

	@Override
	public void getRealfaceVerifyToken() {
		subscriptions.add(ExtraApiClient.getUserApi().getRealfaceVerifyToken()
				.map(Pretreat::pretreat).compose(RxProgress.bindDisableCancel())
				.subscribe(new CallBack<AuthTokenInfo>() {
					@Override
					public void onNext(AuthTokenInfo response) {
						view.getRealfaceVerifyTokenSuccess(response);

					}
				})
		);
	}

}
