/*
 * Declares loading an electronic medical record by consultation id and creating one from a
 * request. The view gets the record, an empty state, success, or the error as a Throwable.
 */
package app.contract;

import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface ElectronicMedicalContract {
    interface ElectronicMedicalView extends BaseView {
        void showRecords(MedicalRecordsInfo records);

        void showEmptyRecords();

        void showError(Throwable message);
        void onSubmitSuccess();

    }
    interface ElectronicMedicalPresenter extends BasePresenter {
        void loadRecord(String consultationID);


        void createRecord(CreateElectronicMedical request);
    }
}
