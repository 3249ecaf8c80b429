/*
 * Refreshes message groups in two passes: it shows the locally loaded groups at once, then pulls
 * other messages on an io thread and reloads and shows the groups again. The progress dialog is
 * shown only when enable is true, but completion and error both hide it and finish the refresh.
 * detach unsubscribes the held chain.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.MessageGroup;

import app.contract.MessageGroupContract;
import app.clinic.message.MessageRepository;

import lib.common.network.support.callback.RequestCallback;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageGroupPresenterImpl implements MessageGroupContract.MessageGroupPresenter {

    private MessageGroupContract.MessageGroupView view;
    private CompositeSubscription subscriptions;

    public MessageGroupPresenterImpl(MessageGroupContract.MessageGroupView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        if (enable) {
            view.showProgressDialog("正在同步数据");
        }
        // Each observeOn moves the steps after it: showGroups for the first load runs on the main
        // thread, pullOtherMessages and the reload run on io, and the callbacks return to the main
        // thread.
        Subscription subscription = MessageRepository.loadMessageGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(view::showGroups)
                .observeOn(Schedulers.io())
                .flatMap(groups -> MessageRepository.pullOtherMessages())
                .flatMap(otherMessages -> MessageRepository.loadMessageGroups())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<MessageGroup>>() {
                    @Override
                    public void onSuccess(List<MessageGroup> groups) {
                        view.showGroups(groups);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgressDialog();
                        view.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgressDialog();
                        view.finishRefresh();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
