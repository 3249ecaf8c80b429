/*
 * Declares reading the doctor status, saving an ask-manager state string and fetching the doctor
 * introduction. The view receives a DoctorStatus through updateUi, the introduction result, and
 * separate error messages for loading and saving.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.GetIntroduceResult;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ReceivePatientSettingContract {
    interface IView extends IBaseView {
        void viewGetDoctorError(String errorMsg);

        void updateUi(DoctorStatus doctorStatus);

        void saveError(String msg);

        void getDoctorIntroductionSuccess(GetIntroduceResult introduceResult);
    }

    interface IPresenter extends BasePresenter {

        void getDoctorStatus();

        void saveAskManagerState(String status);

        void getDoctorIntroduction();

    }
}
