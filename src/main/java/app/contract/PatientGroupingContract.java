/*
 * Declares loading patient groupings and saving one consultation fee for a list of patient ids.
 * The view gets progress and the load or save result.
 */
package app.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface PatientGroupingContract {
    interface PatientGroupingView extends BaseView {
        void showProgress(String message);

        void hideProgress();

        void onPatientsLoad(List<PatientGrouping> result);

        /**
         * Loading has clear and failure callbacks. Saving reports success only, with no failure
         * callback.
         */
        void onPatientsClear();

        void onLoadFailed();

        void onSaveSuccess();
    }
    interface PatientGroupingPresenter extends BasePresenter {
        void loadGroupings();

        /**
         * askFee is passed as a string, beside the list of patient ids.
         */
        void saveConsultFee(String askFee, List<String> patientIds);
    }
}
