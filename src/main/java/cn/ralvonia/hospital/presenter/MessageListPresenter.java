/*
 * Pages one message group's list 20 at a time and keeps a page counter that refresh resets to 1
 * and each successful load advances. A refresh shows the first query result at once. It then syncs
 * on the io scheduler, queries the same page again and marks the group read, handing the reloaded
 * list to RefreshCallBack on the main thread. All subscriptions go into one composite that
 * onUnSubscribe ends.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.MessageListContract;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.model.OtherMessageList;
import cn.ralvonia.hospital.push.PushRouter;
import cn.ralvonia.hospital.service.MessageCenterService;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageListPresenter implements MessageListContract.IPresenter {
    protected MessageListContract.IView view;
    protected CompositeSubscription subscriptions;
    final int pageSize = 20;
    /**
     * Next page to request: 2 after a refresh that returned items, then one higher after each
     * load-more result.
     */
    protected int page;
    private String groupId;

    public MessageListPresenter(MessageListContract.IView view, String groupId) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        this.groupId = groupId;
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe, unlike clear, closes the composite, so any subscription added after this
        // call is unsubscribed at once.
        this.subscriptions.unsubscribe();
    }


    @Override
    public void pRefresh(boolean showLoading) {
        page = 1;
        view.enableLoadMore(true);
        view.enableRefresh(true);
        if (showLoading) {
            view.showLoading("正在同步数据");
        }

        // The view gets two lists per refresh: the first query result before the sync, then the
        // reloaded page in RefreshCallBack.onNext. The observeOn hops keep view calls on the main
        // thread and the sync, reload and read marking on io.
        Subscription subscribe = MessageCenterService.queryMessageList(groupId, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(view::viewRefreshMessageListSuccess)
                .observeOn(Schedulers.io())
                .flatMap(MessageListPresenter::syncMessages)
                .flatMap(this::loadMessageList)
                .doOnNext(this::setGroupRead)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshCallBack(showLoading));

        subscriptions.add(subscribe);

    }

    /**
     * The list argument is ignored; taking it lets flatMap start the sync only after the first
     * query emits.
     */
    private static Observable<OtherMessageList> syncMessages(List list) {
        return MessageCenterService.sync();
    }

    /**
     * Ignores the sync result and queries again with the current page, which pRefresh set to 1.
     */
    private Observable<List<Message>> loadMessageList(OtherMessageList list) {
        return MessageCenterService.queryMessageList(groupId, page, pageSize);
    }

    private void setGroupRead(List list) {
        MessageCenterService.setReadGroup(groupId);
    }

    @Override
    public void pLoadMore() {
        // Requests page as the last successful load left it, e.g. 2 after a refresh that returned
        // items.
        Subscription subscription = MessageCenterService.queryMessageList(groupId, page, pageSize)
                .subscribe(new LoadMoreCallBack());
        subscriptions.add(subscription);
    }

    @Override
    public void getMessageInfoDetail(long id) {
        subscriptions.add(MessageDetailsPresenter.getMessageInfo(id)
                .compose(RxProgress.bindCancelableLegacy("正在加载", null))
                .subscribe(new CallBack<Message>() {
                    @Override
                    public void onNext(Message message) {
                        // The cast requires the view to be a Context; otherwise it throws
                        // ClassCastException.
                        PushRouter.routeMessageWithContext((Context) view, message, true);
                    }
                }));
    }

    class LoadMoreCallBack extends CallBack<List<Message>> {
        @Override
        public void onNext(List<Message> list) {
            page++;
            view.viewLoadMoreMessageListSuccess(list);
            completeLoadMore(list);
        }

        @Override
        public void onCompleted() {
            view.finishLoadMore();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            view.finishLoadMore();
        }
    }

    private void completeLoadMore(List<Message> list) {
        // A short page ends paging: a null list or 7 items reports complete, a full 20 does not.
        boolean isComplete = list == null || list.size() < pageSize;
        view.loadMoreComplete(isComplete);
    }


    class RefreshCallBack extends CallBack<List<Message>> {
        private boolean showLoading;

        RefreshCallBack(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onNext(List<Message> list) {
            page++;
            view.viewRefreshMessageListSuccess(list);
            completeLoadMore(list);
            if (list == null || list.isEmpty()) {
                // Undoes the increment above, so an empty refresh leaves page at 1 for the next
                // load-more.
                page--;
                view.loadEmpty("暂无消息通知", R.mipmap.img_defult_no_message);
            } else if (showLoading) {
                view.loadSuccess();
                view.dismissLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The fail state is shown only for refreshes that showed the loading screen;
            // finishRefresh and dismissLoading run either way.
            if (showLoading) {
                view.loadFail("");
            }
            view.finishRefresh();
            view.dismissLoading();
        }

        @Override
        public void onCompleted() {
            view.finishRefresh();
            view.dismissLoading();
        }
    }

}
