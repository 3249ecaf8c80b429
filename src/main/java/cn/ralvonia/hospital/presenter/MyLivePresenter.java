/*
 * Wraps five live-stream requests: a paged list, an access token for a chosen stream, a stream's
 * detail, and reading and signing a protocol. Each maps its response through Pretreat.pretreat and
 * forwards the result to the view. All subscriptions share one composite that onUnSubscribe
 * clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MyLiveContract;
import cn.ralvonia.hospital.model.ProtocolStatusModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.live.model.LiveModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class MyLivePresenter implements MyLiveContract.Presenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    MyLiveContract.IView view;

    public MyLivePresenter(MyLiveContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void pRefresh(int pageSize, int any) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("page", any);

        subscriptions.add(ExtraApiClient.getHospitalApi()
                .getLiveList(map)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<LiveModel>>() {
                    @Override
                    public void onNext(List<LiveModel> liveModels) {
                        view.refreshListSuccess(liveModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.refreshListFailure();
                    }
                }));
    }

    @Override
    public void getToken(LiveModel live) {
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .obtainToken()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<String>() {

                    @Override
                    public void onNext(String result) {
                        // The live argument is passed back with the token so the view knows which
                        // stream it belongs to.
                        view.getTokenSuccess(result, live);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure is also reported through getTokenSuccess, with a null token, so
                        // the view must treat null as no token.
                        view.getTokenSuccess(null, live);
                    }
                }));
    }

    @Override
    public void getLiveDetail(String liveId) {
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .liveDetail(liveId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<LiveModel>() {
                    @Override
                    public void onNext(LiveModel liveModel) {
                        view.getLiveDetailSuccess(liveModel);
                    }

                    // There is no onError override: on error the CallBack default runs and
                    // getLiveDetailDone is not called, since onCompleted only follows a normal
                    // finish.
                    @Override
                    public void onCompleted() {
                        view.getLiveDetailDone();
                    }
                }));
    }

    @Override
    public void getLiveProtocolStatus() {
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .getLiveProtocolStatus("1")
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<ProtocolStatusModel>() {
                    @Override
                    public void onNext(ProtocolStatusModel protocolModel) {
                        view.getProtocolSuccess(protocolModel);
                    }
                }));
    }

    @Override
    public void signLiveProtocol() {
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .signLiveProtocolStatus("1")
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        // Any emitted value, false included, triggers signProtocolSuccess; the
                        // Boolean is not inspected.
                        view.signProtocolSuccess();
                    }
                }));
    }

}
