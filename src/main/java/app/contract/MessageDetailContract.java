/*
 * The view, built from title and loading callbacks, shows one Message. The presenter marks
 * messages read, either all of them or by order id and message type.
 */
package app.contract;

import app.callback.LoadingView;
import app.callback.TitleCallback;

import cn.ralvonia.hospital.database.entity.Message;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 文件描述：消息详情的契约接口
 */
public interface MessageDetailContract {

    /**
     * 消息详情的View接口
     */
    interface MessageDetailView extends TitleCallback, LoadingView {

        void showMessage(Message message);

    }

    /**
     * 消息详情的Presenter接口
     */
    interface MessageDetailPresenter extends BasePresenter {

        void markMessageRead(boolean readAll, long orderId, int messageType);

    }
}
