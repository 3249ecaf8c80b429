/*
 * Pages a message list. pRefresh and pLoadMore are answered by separate view callbacks, so the
 * view can tell a refreshed list from a further page. Because pLoadMore takes no page argument,
 * the presenter has to keep the paging position between calls.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.iview.IRefreshLayout;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface MessageListContract {

    interface IPresenter extends BasePresenter {
        void pRefresh(boolean isRefresh);
        void pLoadMore();
        void getMessageInfoDetail( long messageId);
    }

    interface IView extends IProgressBarView, IRefreshLayout, IBaseView {
        void viewRefreshMessageListSuccess(List<Message> messageList);
        void viewLoadMoreMessageListSuccess(List<Message> messageList);
    }
}
