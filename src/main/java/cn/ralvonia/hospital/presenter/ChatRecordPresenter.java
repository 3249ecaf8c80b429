/*
 * Loads the chat history of one consultation from the patient API, passing source type, ask id and
 * direction through unchanged. The view receives either the list or the error message. The request
 * is held in a CompositeSubscription that onUnSubscribe ends.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ChatRecordContract;
import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ChatRecordPresenter implements ChatRecordContract.IPresenter {

    private ChatRecordContract.IView view;
    private CompositeSubscription subscriptions;

    public ChatRecordPresenter(ChatRecordContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getChatRecordList(String from_type, String askId, String direction) {
        subscriptions.add(
                ExtraApiClient.getPatientApi()
                        .getChatRecordList(from_type, askId, direction)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<List<AidHistory>>() {
                            @Override
                            public void onNext(List<AidHistory> aidHistoryList) {
                                view.viewGetChatRecordListSuccess(aidHistoryList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // CallBack's default error handling runs first; after that the
                                // view gets the throwable's message, which can be null.
                                super.onError(e);
                                view.viewGetChatRecordListFailure(e.getMessage());
                            }
                        })
        );
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

}
