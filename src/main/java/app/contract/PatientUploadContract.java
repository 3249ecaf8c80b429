/*
 * Declares loading a patient's uploaded info by id. The view gets the info or an error with no
 * detail.
 */
package app.contract;

import cn.ralvonia.hospital.model.PatientUploadedInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientUploadContract {
    interface PatientInfoView extends BaseView {
        void showPatientInfo(PatientUploadedInfo data);

        void showPatientInfoError();
    }

    interface PatientInfoPresenter extends BasePresenter {
        void loadPatientInfo(String id);
    }
}
