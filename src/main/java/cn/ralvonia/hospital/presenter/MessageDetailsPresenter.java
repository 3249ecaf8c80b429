/*
 * Loads one message's detail through MessageCenterService, but only when the network is available.
 * showLoading chooses the mode: with it, the page shows loading, failure and no-network states;
 * without it, an error becomes a toast, and being offline does nothing.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.hospital.contract.MessageDetailsContract;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.network.extra.ErrorAction;
import cn.ralvonia.hospital.service.MessageCenterService;

import com.ralvonia.core.context.ContextManager;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MessageDetailsPresenter implements MessageDetailsContract.IPresenter {


    private MessageDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public MessageDetailsPresenter(MessageDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void messageInfoDetail(boolean showLoading, long serviceId) {

        // Offline with showLoading false returns with no view callback at all.
        if (NetUtils.isNetAvailable(ContextManager.getContext())) {
            if (showLoading) {
                view.startLoading();
            }
            subscriptions.add(
                    getMessageInfo(serviceId)
                            .subscribe(this::handleMessageDetail, new ErrorAction<Throwable>() {
                                @Override
                                public void errorMsg(String msg) {
                                    // The same flag that started the loading state decides whether
                                    // an error replaces the page or only shows a toast.
                                    if (showLoading) {
                                        view.loadFail(msg);
                                    } else {
                                        view.showToast(msg);
                                    }
                                }
                            })
            );
        } else if (showLoading) {
            view.noNet();
        }
    }

    private void handleMessageDetail(Message message) {
        // loadSuccess is called even in the quiet mode, where startLoading was not.
        view.loadSuccess();
        view.viewMessageInfoDetailSuccess(message);
    }

    /**
     * Only forwards to the service. No schedulers are applied here, so results arrive on whatever
     * thread the service's Observable emits on.
     */
    public static Observable<Message> getMessageInfo(long serviceId) {
        return MessageCenterService.queryMessageDetail(serviceId);
    }
}
