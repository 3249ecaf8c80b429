/*
 * Follow-up prescription switch contract: the presenter reads the doctor's switches and toggles
 * the follow-up one.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorSwitch;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface ContinueSettingContract {

    interface IView extends IBaseView {

        void onError();

        /**
         * Receives every DoctorSwitch as a list, so the view must pick out the relevant entry.
         */
        void getStatusSuccess(List<DoctorSwitch> switchStatus);

        /**
         * Reports the new on/off state after an update succeeds.
         */
        void updateSuccess(boolean isOpen);

        void updateFail();
    }

    interface Presenter extends BasePresenter {

        void getContinueSwitchStatus();

        void updateDoctorSwitch(boolean isContinueSwitch);

    }
}
