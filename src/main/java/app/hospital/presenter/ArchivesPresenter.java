/*
 * Fetches the archive record for a user id and passes the unwrapped result to the view. Each
 * request is kept in a CompositeSubscription so that onDestroy can cancel whatever is still
 * running.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ArchivesInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.ArchivesContract;

import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ArchivesPresenter implements ArchivesContract.ArchivesPresenter {
    private ArchivesContract.ArchivesView view;
    private CompositeSubscription subscriptions;


    public ArchivesPresenter(ArchivesContract.ArchivesView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadArchives(String uid) {
        // Only the success path is overridden. Any failure goes to NetworkSubscriber's own
        // onError, and the view is not told.
        Subscription subscription = ApiFactory.getMedicalRecordApi()
                .getArchivesInfo(uid)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindCancelable())
                .subscribe(new NetworkSubscriber<ArchivesInfo>() {
                    @Override
                    public void onSuccess(ArchivesInfo data) {
                        view.showArchives(data);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() cancels the pending requests but leaves the composite open, so later
        // loadArchives calls are still tracked.
        if (subscriptions!=null){
            subscriptions.clear();
        }
    }
}
