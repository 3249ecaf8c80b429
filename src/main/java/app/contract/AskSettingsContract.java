/*
 * The presenter loads ask setting items for a doctor user id, updates one entry by serial number,
 * and saves. The view receives the config, errors, save and update confirmations, messages and a
 * progress dialog.
 */
package app.contract;

import cn.ralvonia.hospital.model.AskSettingConfig;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface AskSettingsContract {


    interface AskSettingsView extends BaseView {

        void showAskSetting(AskSettingConfig data);

        void showAskSettingError(String msg);

        void showAskSettingSaved(int serialNum, boolean paid);

        void showAskSettingUpdated(int position, boolean open);

        void showAskSettingMessage(String msg);

        void showProgressDialog(String msg);

        void hideProgressDialog();
    }

    interface AskSettingsPresenter extends BasePresenter {
        void loadAskSettingItem(String doctorUserId);

        void updateAskSetting(int serialNum, boolean paid);

        void saveAskSetting(String doctorUserId);
    }

}
