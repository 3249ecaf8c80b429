/*
 * Fetches a doctor's contribution info and hands it to the view, reporting failure through
 * getMyContributionFail after CallBack's default error handling. The request is wrapped by
 * RxProgress.bindCancelable and tracked in a composite that onUnSubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MyContributionContract;
import cn.ralvonia.hospital.model.MyContributionInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class MyContributionPresenter implements MyContributionContract.IPresenter {
    /**
     * Cleared, not unsubscribed, so the presenter can still issue new requests after
     * onUnSubscribe.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    MyContributionContract.IView view;

    public MyContributionPresenter(MyContributionContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getMyContribution(long doctorId) {
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .getMyContribution(String.valueOf(doctorId))
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<MyContributionInfo>() {
                    @Override
                    public void onNext(MyContributionInfo myContributionInfo) {
                        view.getMyContributionSuccess(myContributionInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getMyContributionFail();
                    }
                }));
    }

}
