package app.hospital.presenter;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.GroupCreationContract;

import lib.base.net.core.rx.RequestCallback;
import lib.base.net.core.rx.ResponseMapper;

import java.util.HashMap;
import java.util.List;

import s.o_2;
import s.a0.b_2;

public class ShareChannelPresenter implements GroupCreationContract.GroupCreationPresenter {
    private b_2 subscriptions = new b_2();

    @Override
    public void onDestroy() {
        subscriptions.c();
    }

    public GroupCreationContract.GroupCreationView view;

    public ShareChannelPresenter(GroupCreationContract.GroupCreationView target) {
        this.view = target;
    }

    @Override
    public void createGroup(String title, String url, List<String> clsIds) {
        // A raw HashMap holds both the string values and the clsIds list. The key names and the
        // fixed appId and channelId values are sent as-is with every request.
        HashMap param = new HashMap();

        param.put("appId", "1");
        param.put("channelId", "6");
        param.put("clsIds", clsIds);
        param.put("title", title);
        param.put("url", url);

        // Progress is bound cancelable here, unlike the non-cancelable binding used by the patient
        // presenters.
        o_2 autoDisposable = ApiFactory.getHostApi()
                .createGroup(param)
                .i3(ResponseMapper::unwrap)
                .z0(RxProgress
                        .bindCancelable())
                .w5(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        view.showGroupCreated();
                    }
                });
        subscriptions.a(autoDisposable);
    }
}
