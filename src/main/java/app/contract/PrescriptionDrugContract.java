/*
 * Declares loading the drug info of one prescription by pid. The view shows the info or an empty
 * state.
 */
package app.contract;

import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PrescriptionDrugContract {
    interface PrescriptionDrugView extends BaseView {
        void showDrugInfo(ElectronicMedicalPrescriptionDrugInfo result);

        void showEmpty();

    }

    interface PrescriptionDrugPresenter extends BasePresenter {
        void loadDrugs(String pid);
    }
}
