/*
 * Overrides two paging calls of MessageListPresenterImpl so that they read person-info pages from
 * MessageRepository. Both use the inherited page counter, view and subscription composite.
 */
package app.hospital.presenter;

import app.contract.MessageListContract;
import app.clinic.message.MessageRepository;

import rx.Subscription;

/**
 * Message list paging personal info 20 items at a time. The empty second argument is passed
 * through to MessageListPresenterImpl.
 */
public class SimplePagedPresenter extends MessageListPresenterImpl {
    public SimplePagedPresenter(MessageListContract.MessageListView view) {
        super(view, "");
    }

    @Override
    public void refreshMessages() {
        // Requests the current inherited page; the parent's LoadMoreSubscriber handles the result.
        Subscription subscription = MessageRepository.getPersonInfoPage(page, 20)
                .subscribe(new LoadMoreSubscriber());
        subscriptions.add(subscription);
    }

    @Override
    public void setMessageFilter(boolean force) {
        // The page is reset and refresh and load-more are re-enabled before the first page is
        // requested; force only adds the loading state.
        page = 1;
        view.setRefreshEnabled(true);
        view.setLoadMoreEnabled(true);

        if (force) {
            view.startLoading();
        }

        Subscription subscription = MessageRepository.getPersonInfoPage(page, 20)
                .subscribe(new MessageListPresenterImpl.RefreshSubscriber(force));
        subscriptions.add(subscription);
    }
}
