/*
 * Loads a message's detail through MessageRepository, which also receives a mark state, and shows
 * it in the view. The showLoading flag decides how visible the call is. With it, the view shows
 * loading, offline and error states; without it, an offline device does nothing and errors appear
 * as a toast.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.Message;

import app.core.common.util.NetworkUtils;
import app.clinic.request.api.ErrorAction;
import app.contract.MessageDetailContract;
import app.clinic.message.MessageRepository;

import lib.base.core.context.AppContextHolder;

import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MessagePresenter implements MessageDetailContract.MessageDetailPresenter {

    private MessageDetailContract.MessageDetailView view;
    private CompositeSubscription subscriptions;

    public MessagePresenter(MessageDetailContract.MessageDetailView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();

    }

    @Override
    public void markMessageRead(final boolean showLoading, long messageId, int markState) {
        // The network is checked before any request, so no subscription is made while offline.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            if (showLoading) {
                view.noNet();
            }
            return;
        }

        if (showLoading) {
            view.startLoading();
        }
        Subscription messageDetailSub = fetchMessages(messageId, markState)
                .subscribe(message -> showMessage(message),
                        new ErrorAction<Throwable>() {
                            @Override
                            public void showError(String error) {
                                if (showLoading) {
                                    view.showError(error);
                                } else {
                                    Toast.makeText(AppContextHolder.getContext(), error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
        subscriptions.add(messageDetailSub);
    }

    private void showMessage(Message message) {
        // Loading is hidden on success even when showLoading was false and startLoading was never
        // called.
        view.hideLoading();
        view.showMessage(message);
    }

    /**
     * Static and stateless: it returns the repository's observable without subscribing to it.
     */
    public static Observable<Message> fetchMessages(long messageId, int markState) {
        return MessageRepository.getMessageDetail(messageId, markState);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
