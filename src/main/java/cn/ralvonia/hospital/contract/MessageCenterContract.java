/*
 * Loads message groups with a refresh flag. The view combines the main base, progress bar and
 * refresh layout views and displays the MessageGroup list; no failure callback is declared here.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.iview.IRefreshLayout;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface MessageCenterContract {
    interface IPresenter extends BasePresenter {
        void getMessageInfoList(boolean refresh);
    }
    interface IView extends IMainBaseView, IProgressBarView, IRefreshLayout {
        void viewDisplayMessageGroup(List<MessageGroup> messageGroupList);
    }
}
