/*
 * Sends a reprint request with a title, a url and a list of ids through the host API, and tells
 * the view when it succeeds. The request is held in a CompositeSubscription that onDestroy clears.
 */
package app.hospital.presenter;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.GroupCreationContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ShareChannelPresenter implements GroupCreationContract.GroupCreationPresenter {
    /**
     * Created with the field, before the constructor runs. clear() in onDestroy cancels requests
     * but leaves the composite open for later calls.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    public GroupCreationContract.GroupCreationView view;

    public ShareChannelPresenter(GroupCreationContract.GroupCreationView target) {
        this.view = target;
    }

    @Override
    public void createGroup(String title, String url, List<String> clsIds) {
        // One map holds both the string values and the clsIds list. The key names and the
        // fixed appId and channelId values are sent as-is with every request.
        HashMap<String, Object> param = new HashMap<>();

        param.put("appId", "1");
        param.put("channelId", "6");
        param.put("clsIds", clsIds);
        param.put("title", title);
        param.put("url", url);

        // Only success reaches the view; failures get RequestCallback's default handling.
        Subscription autoDisposable = ApiFactory.getHostApi()
                .addReprint(param)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindCancelable())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        view.showGroupCreated();
                    }
                });
        subscriptions.add(autoDisposable);
    }
}
