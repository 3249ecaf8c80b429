/*
 * Wraps host-API calls for the live feature: protocol status and signing, a live's detail, a paged
 * list of the doctor's lives, and a token for entering one. Each method starts one request and
 * passes the mapped result to a view method. Each subscription goes into a shared composite;
 * onDestroy clears it, which cancels pending requests while leaving the composite usable.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ProtocolStatusModel;

import com.ralvonia.live.model.LiveModel;

import app.contract.LiveContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LivePresenter implements LiveContract.LivePresenter {

    /**
     * Public and non-final, so other code can read or replace the view that the callbacks report
     * to.
     */
    public LiveContract.LiveView view;

    private CompositeSubscription subscriptions;

    public LivePresenter(LiveContract.LiveView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void startLive() {
        // Requests the protocol status with the fixed argument "1"; stopLive signs the protocol
        // with the same argument.
        Subscription subscription = ApiFactory.getHostApi().getProtocolStatus("1")
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<ProtocolStatusModel>() {
                    @Override
                    public void onSuccess(ProtocolStatusModel data) {
                        view.showProtocolStatus(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes current requests but, unlike unsubscribe(), still lets later calls
        // add and run new ones.
        subscriptions.clear();
    }

    @Override
    public void stopLive() {
        Subscription subscription = ApiFactory.getHostApi().signProtocol("1")
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        view.showLiveError();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void sendLiveComment(String id) {
        Subscription subscription = ApiFactory.getHostApi().getLiveDetail(id)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<LiveModel>() {
                    // onStart runs when the subscription begins, so the loading state appears
                    // before any result arrives.
                    @Override
                    public void onStart() {
                        view.showLiveLoading();
                    }

                    @Override
                    public void onSuccess(LiveModel data) {
                        view.showLiveStarted(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void setLiveQuality(int size, int name) {
        // size is sent as pageSize and name as page. For example, setLiveQuality(10, 2) asks for
        // page 2 with 10 items per page.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", size);
        params.put("page", name);
        Subscription subscription = ApiFactory.getHostApi().listMyLives(params)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<LiveModel>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // After the base handling, the view only hides its loading indicator; no
                        // list is shown.
                        view.hideLiveLoading();
                    }

                    @Override
                    public void onSuccess(List<LiveModel> data) {
                        view.showLiveList(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void enterLive(final LiveModel item) {
        Subscription subscription = ApiFactory.getHostApi().getLiveToken()
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the view still receives the item, with null in place of the
                        // token that success would pass.
                        view.showLiveMessage(null, item);
                    }

                    @Override
                    public void onSuccess(String token) {
                        view.showLiveMessage(token, item);
                    }
                });
        subscriptions.add(subscription);
    }

}
