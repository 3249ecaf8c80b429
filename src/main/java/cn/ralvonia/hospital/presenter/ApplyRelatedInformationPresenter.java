/*
 * Presenter that fetches one archive record by id and hands the resulting ArchivesInfo to its
 * view. The request runs through Pretreat.pretreat and the cancelable RxProgress transformer. It
 * is held in a CompositeSubscription that onUnSubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ApplyRelatedInfomationContract;
import cn.ralvonia.hospital.model.ArchivesInfo;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class ApplyRelatedInformationPresenter implements ApplyRelatedInfomationContract.IPresenter {
	private ApplyRelatedInfomationContract.IView view;
	private CompositeSubscription subscriptions;

	public ApplyRelatedInformationPresenter(ApplyRelatedInfomationContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void getArchivesRecord(String archiveId) {
		subscriptions.add(ExtraApiClient.getArchivesApi().getRecord(archiveId)
				.map(Pretreat::pretreat).compose(RxProgress.bindCancelable())
				.subscribe(new CallBack<ArchivesInfo>() {
					// Only success reaches the view; errors fall to CallBack's default onError,
					// and the view gets no failure callback.
					@Override
					public void onNext(ArchivesInfo response) {
						view.iViewGteArchivesRecordSuccess(response);
					}
				}));
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.clear();
	}
}
