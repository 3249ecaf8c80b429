/*
 * Declares the calls between a Chinese medicine prescription screen and its presenter. The
 * presenter loads a prescription by code, saves one with a draft marker, doctor code, sex and save
 * info, and handles progress bars, messages and common diagnoses. The view shows, updates or
 * clears the prescription and shows its Rx status.
 */
package app.contract;

import app.callback.TitleCallback;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.core.account.entity.Sex;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ChineseMedicineContract {
    interface Presenter extends BasePresenter {
        void loadPrescription(String code);

        void showLoading(ProgressBarView progressBarView, String codeStatus);

        void hideLoading(ProgressBarView progressBarView, String codeStatus);

        /**
         * All values except sex and the save info are passed as strings, including the draft
         * marker and preOne.
         */
        void savePrescription(String saveDraft, String preOne, String doctorUserCode, Sex sexInt, ChineseMedicineSaveInfo info);

        void showMessage(String e);

        void onSaveSuccess(ChineseMedicineSaveInfo info);

        void showSaveInfo(ChineseMedicineSaveInfo result);

        void showCommonDiagnoses(List<CommonDiagnosis> result);

        void updateCommonDiagnoses(List<CommonDiagnosis> list);
    }

    /**
     * This view extends TitleCallback rather than BaseView, so its title hooks come from there.
     */
    interface View extends TitleCallback {
        void showRxStatus(ChineseMedicineSaveInfo view, PrescriptionRxStatus prescriptionRxStatus);

        void updatePrescription(ChineseMedicinePrescription prescription);

        void showPrescription(ChineseMedicinePrescription prescription);

        void clearPrescription();

    }

}
