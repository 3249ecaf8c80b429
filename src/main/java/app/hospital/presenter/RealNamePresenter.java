/*
 * Runs two user-account requests, logoff info and real-name status, as Rx streams and passes their
 * unwrapped data to the view. Both subscriptions go into one CompositeSubscription so onDestroy
 * can cancel any still in flight. After unsubscribe() an RxJava CompositeSubscription also
 * unsubscribes anything added later, so requests made after onDestroy never deliver.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.RealNameContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class RealNamePresenter implements RealNameContract.Presenter {
	private RealNameContract.View view;
	private CompositeSubscription subscriptions;

	public RealNamePresenter(RealNameContract.View view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}


	@Override
	public void onDestroy() {
		subscriptions.unsubscribe();
	}

	@Override
	public void loadDestroyInfo() {
		// ResponseMapper.extractData unwraps the response before RxProgress binds its
		// non-cancelable progress handling to the request.
		subscriptions.add(ApiFactory.getUserApi().logoff()
									.map(ResponseMapper::extractData)
									.compose(RxProgress.bindNonCancelable())
									.subscribe(new RequestCallback<DestroyInfo>() {
										@Override
										public void onNext(DestroyInfo destroyInfo) {
											view.showDestroyInfo(destroyInfo);
										}
									}));
	}

	@Override
	public void checkRealName(final boolean needAuth) {
		// needAuth is not sent to the server; it is captured and handed back with the status so
		// the view can act on it.
		subscriptions.add(ApiFactory.getUserApi().findRealNameStatus()
									.map(ResponseMapper::extractData)
									.compose(RxProgress.bindNonCancelable())
									.subscribe(new RequestCallback<FindRealNameStatusInfo>() {
										@Override
										public void onNext(FindRealNameStatusInfo findRealNameStatusInfo) {
											view.showRealNameStatus(findRealNameStatusInfo, needAuth);
										}
									}));
	}

}
