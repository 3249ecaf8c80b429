/*
 * Doctor certification contract: the presenter fetches status and the view updates its UI or shows
 * an error message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorStatus;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface DoctorCertificationContract {

    interface IPresenter extends BasePresenter {
        void getDoctorStatus();
    }

    interface IView {
        void updateUi(DoctorStatus doctorStatus);

        void viewGetDoctorError(String message);
    }
}
