package app.contract;

import cn.ralvonia.hospital.model.DoctorStatus;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface DoctorStatusContract {

    /**
     * DoctorStatusView extends no base view. Status changes arrive as a plain string.
     */
    interface DoctorStatusView {
        void showStatus(DoctorStatus info);

        void onStatusChanged(String status);
    }

    interface DoctorStatusPresenter extends BasePresenter {
        void loadStatus(String memberId);
    }
}
