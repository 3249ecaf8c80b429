/*
 * Defines the exchange for one patient's medical record: the presenter loads it by patient id, and
 * the view gets either the record or an empty notice.
 */
package app.contract;

import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface AssistMedicalRecordContract {
    interface Presenter extends BasePresenter {
        void loadMedicalRecord(String patientId);
    }

    interface View extends BaseView {
        void showMedicalRecord(PatientMedicalRecord record);

        void onRecordEmpty();
    }

}
