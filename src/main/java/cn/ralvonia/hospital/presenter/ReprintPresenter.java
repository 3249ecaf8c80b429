/*
 * Loads the list of department classes for reprinting and hands the model's list to the view. The
 * request goes through Pretreat and RxProgress.bindCancelable and is tracked in the subscription
 * set, so onUnSubscribe cancels it while it is pending.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ReprintContract;
import cn.ralvonia.hospital.model.SedDepListModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class ReprintPresenter implements ReprintContract.IPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    ReprintContract.IView view;

    public ReprintPresenter(ReprintContract.IView iView) {
        this.view = iView;
    }

    @Override
    public void getDepClassList() {
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .getDepClassList()
                        .map(Pretreat::pretreat)
                        .compose(RxProgress.bindCancelable())
                        .subscribe(new CallBack<SedDepListModel>() {
                            @Override
                            public void onNext(SedDepListModel data) {
                                // A null model skips the view entirely, so no success call is made
                                // and no error is reported either.
                                if (data != null)
                                    view.viewDepClassListSuccess(data.getList());
                            }

                            // Errors are passed on to the base CallBack's handling.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels pending requests but, unlike unsubscribe, lets getDepClassList add new
        // ones afterward.
        subscriptions.clear();
    }
}
