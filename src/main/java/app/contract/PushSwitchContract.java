/*
 * The presenter refreshes push switch states and updates one switch by code. The view, built on
 * TitleCallback, shows the statuses, a result with a message, errors and a progress dialog.
 */
package app.contract;

import app.callback.TitleCallback;

import cn.ralvonia.hospital.model.PushMessageSwitchStatus;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 文件描述：推送开关的契约接口
 */
public interface PushSwitchContract {

    /**
     * 推送开关的View接口
     */
    interface PushSwitchView extends TitleCallback {
        void showSwitches(List<PushMessageSwitchStatus> statuses);

        /**
         * Takes a result string and a separate message, so both reach the view as plain text.
         */
        void showSwitchResult(String result,String msg);
        void showProgressDialog(String msg);
        void hideProgressDialog();
        void showError(String msg);
    }

    /**
     * 推送开关的Presenter接口
     */
    interface PushSwitchPresenter extends BasePresenter {
        void refreshSwitches();

        void updateSwitch(String switchCode);
    }
}
