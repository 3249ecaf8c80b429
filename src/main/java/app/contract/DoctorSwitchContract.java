/*
 * Connects a screen of doctor on/off switches to its presenter. The presenter loads the switches
 * and updates one by checked state and int code. The view shows the list, one switch's state, a
 * status value or an error.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorSwitch;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface DoctorSwitchContract {
    public static final int CODE_A = 12;
    public static final int CODE_B = 17;
    public static final int CODE_C = 18;
    public static final int CODE_D = 20;

    interface Presenter extends BasePresenter {
        void updateSwitch(boolean isChecked, int code);
        void loadSwitches();

    }

    interface View extends BaseView {
        void showSwitches(List<DoctorSwitch> switches);

        void setSwitchState(boolean hasEditMedicine, int code);

        void onError();

        void showSwitchStatus(int status);

    }

}
