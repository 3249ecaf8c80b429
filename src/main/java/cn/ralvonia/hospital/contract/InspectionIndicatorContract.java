/*
 * Fetches a patient's medical record by patient id; the view receives a PatientMedicalRecord on
 * success and a no-argument callback on failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface InspectionIndicatorContract {

    interface Presenter extends BasePresenter{
        void getPatientMedicalRecord(String patientId);
    }

    interface IView extends IBaseView{
        void getPatientMedicalRecordSuccess(PatientMedicalRecord medicalRecord);
        void getPatientMedicalRecordFailure();
    }
}
