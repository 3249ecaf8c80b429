/*
 * Conversation search contract: the presenter refreshes, prefetches, counts unread messages and
 * searches by key, and the view gets the matching conversations or a failure.
 */
package cn.ralvonia.hospital.contract;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ConversationSearchContract {

    interface IPresenter extends BasePresenter {
        void refreshData();

        void preFetchData();

        void getUnRead();

        void search(String key);
    }

    interface IView {
        void onSearchSuccess(List<ABCConversation> data);

        void onSearchFail();
    }

}
