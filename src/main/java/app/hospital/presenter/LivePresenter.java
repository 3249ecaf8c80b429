package app.hospital.presenter;

import cn.ralvonia.hospital.model.ProtocolStatusModel;

import com.ralvonia.live.model.LiveModel;

import app.contract.LiveContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s.o_2;
import s.a0.b_2;

public class LivePresenter implements LiveContract.LivePresenter {

    /**
     * Public field, so code outside the presenter can read or replace the view.
     */
    public LiveContract.LiveView view;

    private b_2 subscriptions;

    public LivePresenter(LiveContract.LiveView view) {
        subscriptions = new b_2();
        this.view = view;
    }

    @Override
    public void startLive() {
        // Hands the protocol status to the view and does nothing else with it.
        o_2 subscription = ApiFactory.getHostApi().getProtocolStatus("1")
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<ProtocolStatusModel>() {
                    @Override
                    public void onSuccess(ProtocolStatusModel data) {
                        view.showProtocolStatus(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.c();
    }

    @Override
    public void stopLive() {
        o_2 subscription = ApiFactory.getHostApi().stopLive("1")
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        view.showLiveError();
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void sendLiveComment(String id) {
        o_2 subscription = ApiFactory.getHostApi().sendComment(id)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<LiveModel>() {
                    // Overrides onStart without calling super, so the view shows its loading state
                    // as the subscription starts.
                    @Override
                    public void onStart() {
                        view.showLiveLoading();
                    }

                    @Override
                    public void onSuccess(LiveModel data) {
                        view.showLiveStarted(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void setLiveQuality(int size, int name) {
        // size is sent as "pageSize" and name as "page".
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", size);
        params.put("page", name);
        o_2 subscription = ApiFactory.getHostApi().getLiveList(params)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<List<LiveModel>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The loading state is cleared here only. On success the list is shown and
                        // hideLiveLoading is not called.
                        view.hideLiveLoading();
                    }

                    @Override
                    public void onSuccess(List<LiveModel> data) {
                        view.showLiveList(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void enterLive(final LiveModel item) {
        o_2 subscription = ApiFactory.getHostApi().getLiveToken()
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The view still receives the item on failure, with a null token, so
                        // showLiveMessage must accept a null token.
                        view.showLiveMessage(null, item);
                    }

                    @Override
                    public void onSuccess(String token) {
                        view.showLiveMessage(token, item);
                    }
                });
        subscriptions.a(subscription);
    }

}
