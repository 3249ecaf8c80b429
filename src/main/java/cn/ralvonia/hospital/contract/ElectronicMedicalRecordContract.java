/*
 * Electronic medical record contract: the presenter loads a patient's records page by page and
 * invites the patient to fill in their history.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface ElectronicMedicalRecordContract {
    interface IView extends IBaseView {
        void viewGetElectronicMedicalRecordSuccess(List<ElectronicMedicalRecord> data);

        void viewGetElectronicMedicalRecordFailure();

        void viewInviteMedicalHistorySuccess();

        void viewInviteMedicalHistoryFailure(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * Uses a page number for paging, unlike the chat record contract's lastId cursor.
         */
        void getElectronicMedicalRecord(String patientId, int page);

        void inviteMedicalHistory(String patientId);
    }
}
