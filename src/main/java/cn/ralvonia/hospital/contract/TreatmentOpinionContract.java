/*
 * Declares fetching one drug's details by id. The view receives an
 * ElectronicMedicalPrescriptionDrugInfo, or a failure callback with no detail.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface TreatmentOpinionContract {
    interface IView extends IBaseView {
        void viewGetDrugInfoSuccess(ElectronicMedicalPrescriptionDrugInfo info);

        void viewGetDrugInfoFailure();
    }

    interface Presenter extends BasePresenter {
        void getDrugInfo(String drugId);

    }
}
