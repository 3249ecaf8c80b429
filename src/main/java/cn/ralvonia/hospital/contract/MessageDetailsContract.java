/*
 * Loads one message's detail by id, with a refresh flag. The view gets the Message entity and also
 * extends the main base and progress bar views; no failure callback is declared here.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.iview.IProgressBarView;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MessageDetailsContract {
    interface IPresenter extends BasePresenter {
        void messageInfoDetail(boolean refresh, long messageId);
    }

    interface IView extends IMainBaseView, IProgressBarView {
        void viewMessageInfoDetailSuccess(Message message);
    }
}
