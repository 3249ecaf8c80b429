/*
 * Presenter for manual review: it uploads an image through the callback-based Api and submits a
 * ManualReview through the user API, reporting each outcome to its view. Only the review request
 * is kept in the CompositeSubscription. The upload is tracked by its listener alone, so
 * onUnSubscribe does not stop it.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ArtificialCertificationContract;
import cn.ralvonia.hospital.model.ManualReview;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class ArtificialCertificationPresenter implements ArtificialCertificationContract.IPresenter {
	private ArtificialCertificationContract.IView view;
	private CompositeSubscription subscriptions;

	public ArtificialCertificationPresenter(ArtificialCertificationContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void uploadImage(String path, String type, String ossName, String remarks) {
		// Concatenating with "" passes type through as text, so a null type becomes the string
		// "null". On failure the ResponseException itself reaches the view.
		Api.uploadImage(path, "" + type, ossName, remarks, new ResponseListener() {
			@Override
			public void onError(ResponseException error, Object tag, Action action) {
				view.viewUploadImageFailure(error);
			}

			@Override
			public void onSuccess(Object obj, Object tag, Action action) {
				view.viewUploadImageSuccess(obj);
			}
		});
	}

	@Override
	public void manualReview(ManualReview manualReview) {
		// Pretreat.pretreat maps the body to Void. Success calls viewManualReviewSuccess; errors
		// take CallBack's default onError, with no view callback.
		subscriptions.add(
				ExtraApiClient.getUserApi().submitManualReview(manualReview)
						.map(Pretreat::pretreat)
						.compose(RxProgress.bindDisableCancel())
						.subscribe(new CallBack<Void>() {
							@Override
							public void onNext(Void response) {
								view.viewManualReviewSuccess();
							}
						})
		);
	}

	@Override
	public void onUnSubscribe() {
		// unsubscribe() is final: any subscription added to this composite afterwards is
		// unsubscribed immediately, so a manualReview call made after this is cancelled at once.
		subscriptions.unsubscribe();
	}
}
