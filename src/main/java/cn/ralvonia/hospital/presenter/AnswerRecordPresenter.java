/*
 * Presenter that loads one page of a doctor's question-reply records and, alongside it, the
 * doctor's reply count. getAnswerRecord starts both requests at once and they report
 * independently, so the count may reach the view before or after the list. A failure in either
 * request calls getRecordFailure. Both requests are held in a CompositeSubscription that
 * onUnSubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AnswerRecordContract;
import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.model.ReplyStatistics;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AnswerRecordPresenter implements AnswerRecordContract.Presenter {
	private AnswerRecordContract.IView view;
	private CompositeSubscription subscriptions;

	public AnswerRecordPresenter(AnswerRecordContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void getAnswerRecord(String doctorId, int qsType, int pageIndex, boolean isRefresh) {
		subscriptions.add(ExtraApiClient.getHospitalApi().getAskReplyList(doctorId, qsType, pageIndex)
				.map(Pretreat::pretreat)
				.compose(responseObservable -> bindCancelableIf(isRefresh, responseObservable))
				.subscribe(new CallBack<List<ReplyListBean>>() {
					@Override
					public void onNext(List<ReplyListBean> replyListBeans) {
						view.getRecordSuccess(replyListBeans);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						view.getRecordFailure();
					}
				}));
		subscriptions.add(ExtraApiClient.getHospitalApi().replyStatistics(doctorId)
				.map(Pretreat::pretreat)
				.subscribe(new CallBack<ReplyStatistics>() {
					@Override
					public void onNext(ReplyStatistics replyStatistics) {
						// A null statistics body is reported as a failure rather than passed on as
						// a count.
						if (replyStatistics != null) {
							view.getAnswerNumSuccess(replyStatistics.getReplyCount());
						} else {
							view.getRecordFailure();
						}

					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						view.getRecordFailure();
					}
				}));
	}

	/**
	 * Returns the observable with RxProgress.bindCancelable() composed when isRefresh is true, or
	 * unchanged otherwise. Raw types let it fit the compose lambda for any element type.
	 */
	private static Observable bindCancelableIf(boolean isRefresh, Observable observable) {
		if (isRefresh) {
			return observable.compose(RxProgress.bindCancelable());
		} else {
			return observable;
		}
	}

	@Override
	public void onUnSubscribe() {
		// clear() unsubscribes pending requests but, unlike unsubscribe(), leaves the composite
		// usable for later calls.
		subscriptions.clear();
	}
}
