package app.hospital.presenter;

import app.contract.MessageListContract;
import app.clinic.message.MessageRepository;

import s.o_2;

/**
 * Message list paging personal info 20 items at a time. The empty second argument is passed
 * through to MessagePresenter2.
 */
public class SimplePagedPresenter extends MessagePresenter2 {
    public SimplePagedPresenter(MessageListContract.MessageListView view) {
        super(view, "");
    }

    @Override
    public void refreshMessages() {
        // Requests the page currently held in page.
        o_2 subscription = MessageRepository.getPersonInfoPage(page, 20)
                .w5(new LoadMoreSubscriber());
        subscriptions.a(subscription);
    }

    @Override
    public void setMessageFilter(boolean force) {
        // Restarts from page 1 and re-enables refresh and load-more before fetching. When force is
        // true, the loading state is also shown.
        page = 1;
        view.setRefreshEnabled(true);
        view.setLoadMoreEnabled(true);

        if (force) {
            view.startLoading();
        }

        o_2 subscription = MessageRepository.getPersonInfoPage(page, 20)
                .w5(new MessagePresenter2.RefreshSubscriber(force));
        subscriptions.a(subscription);
    }
}
