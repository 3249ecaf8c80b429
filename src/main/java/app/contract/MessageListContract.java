/*
 * The presenter refreshes, opens by type, deletes and filters messages. On top of base, loading
 * and refresh callbacks, the view receives a message list through either of two methods with the
 * same parameter type and shows a progress dialog. Both list methods take a List of Message, so
 * the presenter's choice between them decides how the view handles the data.
 */
package app.contract;

import app.callback.LoadingView;
import app.callback.RefreshView;

import cn.ralvonia.hospital.database.entity.Message;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

/**
 * 文件描述：消息列表的契约接口
 */
public interface MessageListContract {

    /**
     * 消息列表的View接口
     */
    interface MessageListView extends BaseView, LoadingView, RefreshView {

        void showMessages(List<Message> messageList);

        void appendMessages(List<Message> messageList);
        void showProgressDialog(String msg);
        void hideProgressDialog();

    }

    /**
     * 消息列表的Presenter接口
     */
    interface MessageListPresenter extends BasePresenter {

        void refreshMessages();

        void openMessage(String type);

        void deleteMessage(Message message);

        void setMessageFilter(boolean isLoadingMessage);
    }
}
