/*
 * Shows a user's messages page by page from MessageRepository on a MessageListView.
 * setMessageFilter restarts at page 1. It shows the first page, pulls other messages, reloads that
 * page, marks the group read, and passes the list to RefreshSubscriber. refreshMessages loads the
 * current page through LoadMoreSubscriber. Both subscribers advance the shared page counter and
 * set the no-more-data flag by comparing the page with pageSize. All requests sit in one
 * CompositeSubscription that destroy() unsubscribes.
 */
package app.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.model.OtherMessageList;
import cn.ralvonia.hospital.push.PushRouter;

import com.ralvonia.rx.RxProgress;

import app.contract.MessageListContract;
import app.clinic.message.MessageRepository;

import lib.common.network.support.callback.RequestCallback;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListPresenterImpl implements MessageListContract.MessageListPresenter {
    /**
     * Page size for every request, and the threshold that updateHasMore uses for the no-more-data
     * flag.
     */
    public final int pageSize = 20;
    public MessageListContract.MessageListView view;
    public CompositeSubscription subscriptions;
    /**
     * 1-based number of the next page to load. It is 0 until setMessageFilter sets it to 1, and
     * the subscribers' onNext methods advance it.
     */
    public int page;
    private String userId;

    public MessageListPresenterImpl(MessageListContract.MessageListView view, String userId) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.userId = userId;
    }

    @Override
    public void setMessageFilter(boolean green) {
        // Reset so that this call reloads from the first page; the refresh and load-more controls
        // are also re-enabled.
        this.page = 1;
        view.setRefreshEnabled(true);
        view.setLoadMoreEnabled(true);
        // The progress dialog is shown only when green is set. RefreshSubscriber receives the same
        // flag, so it hides the dialog only in that case.
        if (green) {
            view.showProgressDialog("正在同步数据");
        }
        // Order: the first page goes to view.showMessages, then pullOtherMessages runs, then the
        // same page is fetched again (page is still 1 here), and markGroupRead runs before
        // RefreshSubscriber receives that list.
        Subscription disposable = MessageRepository.getMessagePage(userId, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(view::showMessages)
                .observeOn(Schedulers.io())
                .flatMap(list -> MessageRepository.pullOtherMessages())
                .flatMap(list -> fetchMessages(list))
                .doOnNext(list -> clearCache(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber(green));
        // Stored in subscriptions so that destroy() reaches it through subscriptions.unsubscribe().
        subscriptions.add(disposable);
    }

    @Override
    public void refreshMessages() {
        // Requests the page number held at this moment. After a successful refresh that number is
        // 2, so this loads the next page.
        Subscription disposable = MessageRepository.getMessagePage(userId, page, pageSize)
                .subscribe(new LoadMoreSubscriber());
        subscriptions.add(disposable);
    }

    @Override
    public void deleteMessage(Message msg) {
        // MessagePresenter.fetchMessages is called with the message's id and type, and once it
        // emits, the message is routed through PushRouter. The view is cast to Context, so it must
        // be a Context or the cast throws.
        subscriptions.add(MessagePresenter.fetchMessages(msg.getId(), msg.getMsgType())
                .compose(RxProgress.bindCancelableLegacy("正在加载", null))
                .subscribe(new RequestCallback<Message>() {
                    @Override
                    public void onNext(Message message) {
                        PushRouter.routeMessageWithContext((Context) view, msg, true);
                    }
                }));
    }

    @Override
    public void openMessage(String msgId) {
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }

    /**
     * Ignores the pulled list and reloads the page held in page, which is still 1 during
     * setMessageFilter.
     */
    private Observable<List<Message>> fetchMessages(OtherMessageList list) {
        return MessageRepository.getMessagePage(userId, page, pageSize);
    }

    /**
     * Runs as a doOnNext step on the io thread in setMessageFilter, after the page reload and
     * before RefreshSubscriber receives the list.
     */
    private void clearCache(List encData) {
        MessageRepository.markGroupRead(userId);
    }

    private void updateHasMore(List<Message> list) {
        // Example with pageSize 20: a page of 20 leaves more to load, while a page of 12 or a null
        // list sets no more data.
        view.setNoMoreData(list == null || list.size() < pageSize);
    }

    public class LoadMoreSubscriber extends RequestCallback<List<Message>> {

        @Override
        public void onNext(List<Message> list) {
            // page advances on every successful load, even when the page is empty.
            page++;
            view.showMessages(list);
            updateHasMore(list);
        }

        @Override
        public void onCompleted() {
            view.resetRefresh();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            view.resetRefresh();
        }
    }

    public class RefreshSubscriber extends RequestCallback<List<Message>> {

        private boolean isRefresh;

        public RefreshSubscriber(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isRefresh) {
                view.hideProgressDialog();
                view.showError("");
            }
            // finishRefresh runs on every error, while the dialog is hidden and the error shown
            // only when the refresh flag is set.
            view.finishRefresh();
        }

        @Override
        public void onCompleted() {
            view.finishRefresh();
            view.hideLoading();
        }

        @Override
        public void onNext(List<Message> list) {
            page++;
            view.showMessages(list);
            updateHasMore(list);
            // An empty or null first page undoes the increment, so page stays at 1 and the empty
            // placeholder is shown. A non-empty page leaves page at 2 for refreshMessages.
            if (list == null || list.isEmpty()) {
                page--;
                if (isRefresh) {
                    view.hideProgressDialog();
                }
                view.loadEmpty("暂无消息通知", R.mipmap.img_defult_no_message);
                return;
            }
            if (isRefresh) {
                view.hideProgressDialog();
                view.hideLoading();
            }
        }
    }
}
