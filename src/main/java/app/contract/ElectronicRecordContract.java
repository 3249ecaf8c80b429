/*
 * The presenter updates a record's integer status and opens a record by template id. The view
 * shows or hides loading, and shows either the record list or an error message.
 */
package app.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface ElectronicRecordContract {

    interface ElectronicRecordPresenter extends BasePresenter {
        void updateRecordStatus(String patientPrescriptionId, int status);

        void openRecord(String templateId);
    }

    interface ElectronicRecordView extends BaseView {
        void showLoading();

        void hideLoading();

        void showRecordError(String msg);

        void showRecords(List<ElectronicMedicalRecord> records);
    }
}
