/*
 * Presenter that fetches the result of a real-face verification for a transaction id and passes
 * either the AuthResultInfo or a failure to its view. The request runs behind the disable-cancel
 * progress transformer and is held in a CompositeSubscription. onUnSubscribe unsubscribes it
 * permanently, so any later call on the same presenter is cancelled at once.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AuthResultContract;
import cn.ralvonia.hospital.model.AuthResultInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class AuthResultPresenter implements AuthResultContract.IPresenter {
	AuthResultContract.IView view;
	private CompositeSubscription subscriptions;

	public AuthResultPresenter(AuthResultContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.unsubscribe();
	}

	@Override
	public void getRealfaceVerifyResult(String transactionId) {
		subscriptions.add(ExtraApiClient.getUserApi().getRealfaceVerifyResult(transactionId)
				.map(Pretreat::pretreat).compose(RxProgress.bindDisableCancel())
				.subscribe(new CallBack<AuthResultInfo>() {
					@Override
					public void onNext(AuthResultInfo response) {
						view.getRealfaceVerifyResultSuccess(response);
					}

					@Override
					public void onError(Throwable e) {
						// Default CallBack handling runs first, then getRealfaceVerifyResultFail,
						// so the view hears of every error.
						super.onError(e);
						view.getRealfaceVerifyResultFail();
					}
				})
		);
	}
}
