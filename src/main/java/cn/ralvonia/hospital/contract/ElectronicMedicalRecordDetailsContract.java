/*
 * Declares the presenter and view halves of an MVP pair for electronic medical record details. The
 * presenter looks up drug info either by a medical code plus patient id or by an ask id, and the
 * view receives a prescription drug object or detail objects, each with its own failure callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ElectronicMedicalRecordDetailsContract {

    interface Presenter extends BasePresenter {

        void getElectronicMedicalDrugByCode(String medicalCode, String patientId);

        void getElectronicMedicalDrugByAskId(String askId);
    }

    interface IView extends IBaseView {

        void viewGetElectronicMedicalDrugSuccess(
                ElectronicMedicalPrescriptionDrugInfo electronicMedicalDrugInfo);

        /**
         * The only drug failure callback takes no argument, so it cannot tell the view which of
         * the two lookups failed or why.
         */
        void viewGetElectronicMedicalDrugFailure();

        void viewGetElectronicMedicalDetailByCodeSuccess(
                ElectronicMedicalDetails electronicMedicalDetails);

        void viewGetElectronicMedicalDetailByCodeFailure();

        void viewGetElectronicMedicalDetailByAskIdSuccess(
                ElectronicMedicalDetails electronicMedicalDetails);

        void viewGetElectronicMedicalDetailByAskIdFailure();

    }
}
