package app.hospital.presenter;

import cn.ralvonia.hospital.model.ArchivesInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.ArchivesContract;

import lib.base.net.core.rx.ResponseMapper;

import s.o_2;
import s.a0.b_2;

/**
 * Loads archive info for one uid and hands it to the view.
 */
public class ArchivesPresenter implements ArchivesContract.ArchivesPresenter {
    private ArchivesContract.ArchivesView view;
    private b_2 subscriptions;


    public ArchivesPresenter(ArchivesContract.ArchivesView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void loadArchives(String uid) {
        // Results go through NetworkSubscriber, not the RequestCallback used elsewhere. Only
        // onSuccess is overridden, so errors are left to that subscriber's own handling.
        o_2 subscription = ApiFactory.getMedicalRecordApi()
                .getArchives(uid)
                .i3(ResponseMapper::unwrap)
                .z0(RxProgress
                        .bindCancelable())
                .x5(new NetworkSubscriber<ArchivesInfo>() {
                    @Override
                    public void onSuccess(ArchivesInfo data) {
                        view.showArchives(data);
                    }
                });

        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        if (subscriptions!=null){
            subscriptions.c();
        }
    }
}
