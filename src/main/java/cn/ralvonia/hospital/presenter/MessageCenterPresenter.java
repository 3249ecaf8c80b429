/*
 * Shows the message groups from a local query at once. It then syncs messages, queries the groups
 * again and shows the refreshed list. The steps run in one chain: the first display on the main
 * thread, sync and requery on an io thread, the final display back on the main thread. Loading and
 * pull-to-refresh indicators end when the chain completes or fails.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MessageCenterContract;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.model.OtherMessageList;
import cn.ralvonia.hospital.service.MessageCenterService;

import cn.ralvonia.hospital.network.extra.CallBack;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageCenterPresenter implements MessageCenterContract.IPresenter {

    private MessageCenterContract.IView view;
    private CompositeSubscription subscriptions;

    public MessageCenterPresenter(MessageCenterContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void getMessageInfoList(boolean showLoading) {
        if (showLoading) {
            view.showLoading("正在同步数据");
        }
        // The first query's result is shown through doOnNext before any sync starts, so the screen
        // is filled without waiting for the network.
        Subscription subscription = MessageCenterService.queryGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(view::viewDisplayMessageGroup)
                .observeOn(Schedulers.io())
                .flatMap(MessageCenterPresenter::syncMessages)
                .flatMap(MessageCenterPresenter::queryGroupList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<MessageGroup>>() {
                    @Override
                    public void onNext(List<MessageGroup> messageGroups) {
                        view.viewDisplayMessageGroup(messageGroups);
                    }

                    // Loading and refresh end on completion. On error they end as well, after
                    // CallBack's default handling runs.
                    @Override
                    public void onCompleted() {
                        view.dismissLoading();
                        view.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                        view.finishRefresh();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The list argument is unused; it is there only so the method fits flatMap, chaining the sync
     * after the first display.
     */
    private static Observable<OtherMessageList> syncMessages(List<MessageGroup> list) {
        return MessageCenterService.sync();
    }

    /**
     * Ignores the sync result and reads the groups again after the sync.
     */
    private static Observable<List<MessageGroup>> queryGroupList(OtherMessageList otherMessageList) {
        return MessageCenterService.queryGroupList();
    }
}
