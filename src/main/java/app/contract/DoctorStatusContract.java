/*
 * Declares two independent view and presenter pairs that load a doctor status. View and Presenter
 * load it by doctor id. DoctorStatusView and DoctorStatusPresenter load it by member id.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorStatus;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface DoctorStatusContract {

    interface DoctorStatusView {
        void showStatus(DoctorStatus info);

        void onStatusChanged(String status);
    }

    /**
     * The certification screen: the loaded status, or the failure message.
     */
    interface View {
        void loadDoctorStatusSuccess(DoctorStatus doctorStatus);

        void loadDoctorStatusFail(String msg);
    }

    interface Presenter extends BasePresenter {
        void loadDoctorStatus(String doctorId);
    }

    interface DoctorStatusPresenter extends BasePresenter {
        void loadStatus(String memberId);
    }
}
