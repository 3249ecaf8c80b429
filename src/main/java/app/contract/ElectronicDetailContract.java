/*
 * The presenter loads medical details by id and saves drug info for a patient prescription. The
 * view receives details, signed details, drug info, a saved signal, an error and an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface ElectronicDetailContract {


    interface ElectronicDetailView extends BaseView {
        void showDetails(ElectronicMedicalDetails data);

        void showDetailError();

        void showEmptyDetail();

        void showDrugInfo(ElectronicMedicalPrescriptionDrugInfo data);

        void onDetailsSaved();

        /**
         * Takes the same type as showDetails, so one model feeds both the plain and the signed
         * display.
         */
        void showSignedDetails(ElectronicMedicalDetails data);
    }

    interface ElectronicDetailPresenter extends BasePresenter {
        void loadDetails(String medicalId);

        void saveDrugInfo(String patientPrescriptionId, String prescriptionId);
    }
}
