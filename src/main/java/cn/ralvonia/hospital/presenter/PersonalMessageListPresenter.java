/*
 * Personal-message variant of the inherited message list: it reuses the inherited page, view,
 * subscriptions and refresh and load-more callbacks, but fetches the personal message list in
 * pages of 20.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MessageListContract;
import cn.ralvonia.hospital.service.MessageCenterService;

import rx.Subscription;

public class PersonalMessageListPresenter extends MessageListPresenter {

    public PersonalMessageListPresenter(MessageListContract.IView i) {
        super(i, "");
    }

    @Override
    public void pRefresh(boolean showLoading) {

        // A refresh always restarts at the first page and turns both gestures back on before the
        // request.
        page = 1;

        view.enableLoadMore(true);
        view.enableRefresh(true);

        if (showLoading) {
            view.startLoading();
        }

        Subscription subscription =
                MessageCenterService.queryPersonalMessageList(page, 20)
                        .subscribe(new RefreshCallBack(showLoading));

        subscriptions.add(subscription);
    }

    @Override
    public void pLoadMore() {

        // Requests whatever page currently holds; this class never advances it itself.
        Subscription subscription =
                MessageCenterService.queryPersonalMessageList(page, 20)
                        .subscribe(new LoadMoreCallBack());

        subscriptions.add(subscription);
    }

}
