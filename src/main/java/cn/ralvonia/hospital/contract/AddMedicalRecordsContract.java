/*
 * Medical-history screen contract: the presenter loads a patient's records and saves a new
 * electronic record, and the view gets a success and a failure callback for each.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface AddMedicalRecordsContract {
    interface IView extends IBaseView {
        /**
         * Unlike save failure, load failure passes on the Throwable so the view can inspect the
         * cause.
         */
        void viewGetMedicalRecordsFailure(Throwable e);

        void viewGetMedicalRecordsSuccess(MedicalRecordsInfo medicalRecordsInfo);

        void viewSaveMedicalHistoryFailure();

        void viewSaveMedicalHistorySuccess();
    }

    interface Presenter extends BasePresenter {
        void getMedicalRecords(String patientId);

        void saveMedicalHistory(CreateElectronicMedical createEmr);
    }
}
