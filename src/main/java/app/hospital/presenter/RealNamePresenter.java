package app.hospital.presenter;

import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.RealNameContract;

import app.network.rx.RequestCallback;
import app.network.rx.ResponseMapper;

import s.a0.b_2;

/**
 * Both requests bind a non-cancelable progress indicator. Errors are handled only by
 * RequestCallback's default handling.
 */
public class RealNamePresenter implements RealNameContract.Presenter {
	private RealNameContract.View2 view;
	private b_2 subscriptions;

	public RealNamePresenter(RealNameContract.View2 view) {
		this.view = view;
		subscriptions = new b_2();
	}


	@Override
	public void onDestroy() {
		subscriptions.l();
	}

	@Override
	public void loadDestroyInfo() {
		subscriptions.a(ApiFactory.getUserApi().getDestroyInfo()
									.i3(ResponseMapper::extractData)
									.z0(RxProgress.bindNonCancelable())
									.w5(new RequestCallback<DestroyInfo>() {
										@Override
										public void onNext(DestroyInfo destroyInfo) {
											view.showDestroyInfo(destroyInfo);
										}
									}));
	}

	/**
	 * needAuth is not sent to the server. It is handed back to the view unchanged along with the
	 * result.
	 */
	@Override
	public void checkRealName(final boolean needAuth) {
		subscriptions.a(ApiFactory.getUserApi().getRealNameStatus()
									.i3(ResponseMapper::extractData)
									.z0(RxProgress.bindNonCancelable())
									.w5(new RequestCallback<FindRealNameStatusInfo>() {
										@Override
										public void onNext(FindRealNameStatusInfo findRealNameStatusInfo) {
											view.showRealNameStatus(findRealNameStatusInfo, needAuth);
										}
									}));
	}

}
