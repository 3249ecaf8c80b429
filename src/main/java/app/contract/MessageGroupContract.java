/*
 * The view combines title, loading and refresh callbacks and shows text, message groups and a
 * progress dialog. The presenter declares only a switch that turns notifications on or off.
 */
package app.contract;

import app.callback.LoadingView;
import app.callback.RefreshView;
import app.callback.TitleCallback;

import cn.ralvonia.hospital.database.entity.MessageGroup;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 文件描述：消息列表的契约接口
 */
public interface MessageGroupContract {

    /**
     * 消息列表的View接口
     */
    interface MessageGroupView extends TitleCallback, LoadingView, RefreshView {

        void showMessage(String message);

        void showGroups(List<MessageGroup> groups);
        void showProgressDialog(String msg);
        void hideProgressDialog();
    }

    /**
     * 消息列表的Presenter接口
     */
    interface MessageGroupPresenter extends BasePresenter {

        void setNotifyEnabled(boolean enabled);
    }
}
