/*
 * Reads all push message switches and updates one by message id. The view gets either the switch
 * status list or the new status string together with that same message id.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.model.PushMessageSwitchStatus;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface MessageCenterSettingContract {
    interface IPresenter extends BasePresenter {
        void getSwitchs();

        void updateSwitchs(String messageId);
    }

    interface IView extends IMainBaseView {
        //获取消息推送接口设置的方法
        void viewGetSwitchsSuccess(List<PushMessageSwitchStatus> switchStatuses);

        void viewupdateSwitchsSuccess(String status, String messageId);
    }
}
