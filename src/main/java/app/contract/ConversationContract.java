/*
 * Lets a conversation list screen ask its presenter to load, refresh or delete conversations, and
 * get back the list and a load-complete signal.
 */
package app.contract;

import com.ralvonia.imshell.bean.JKIMUIConversation;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ConversationContract {
    interface Presenter extends BasePresenter {
        void loadConversations();

        void refreshConversations();

        void deleteConversation(String conversationId);
    }

    interface View {
        void showConversations(List<JKIMUIConversation> jkimuiConversationList);

        void onLoadComplete();

    }

}
