/*
 * Submits an article reprint. The title, the URL and the chosen class codes are sent in one
 * parameter map together with fixed appId and channelId values. The call is tracked, so
 * onUnSubscribe cancels it if it is still pending; clear keeps the set usable for later
 * submissions.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ReprintReViewContract;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ReprintReViewPresenter implements ReprintReViewContract.IPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    ReprintReViewContract.IView view;

    public ReprintReViewPresenter(ReprintReViewContract.IView iView) {
        this.view = iView;
    }

    @Override
    public void submitReprint(String title, String url, List<String> checkedClassCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", "1");
        params.put("channelId", "6");
        // The list object itself goes into the map under clsIds rather than being joined into a
        // string.
        params.put("clsIds", checkedClassCode);
        params.put("title", title);
        params.put("url", url);
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .submitReprint(params)
                        .map(Pretreat::pretreat)
                        .compose(RxProgress.bindCancelable())
                        .subscribe(new CallBack<Void>() {
                            @Override
                            public void onNext(Void result) {
                                view.viewSubmitReprintSuccess();
                            }
                        })
        );
    }


    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
