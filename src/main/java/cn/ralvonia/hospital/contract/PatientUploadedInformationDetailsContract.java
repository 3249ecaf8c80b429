/*
 * Declares fetching a patient's uploaded information by id. Success hands the view a
 * PatientUploadedInfo, and failure carries no error detail.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientUploadedInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface PatientUploadedInformationDetailsContract {

    interface Presenter extends BasePresenter {
        void getPatientInfo(String patientId);
    }

    interface IView extends IBaseView {
        void getPatientInfoSuccess(PatientUploadedInfo patientUploadedInfo);

        void getPatientInfoFailure();
    }

}
