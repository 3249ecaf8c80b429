package app.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface PatientGroupingContract {
    interface PatientGroupingView extends BaseView {
        void showGroupings(List<PatientGrouping> result);

        /**
         * Loading has start and end callbacks. Saving reports success only, with no failure
         * callback.
         */
        void onLoadStart();

        void onLoadEnd();

        void onSaveSuccess();
    }
    interface PatientGroupingPresenter extends BasePresenter {
        void loadGroupings();

        void saveGrouping(String patientMid, List<String> patientId);
    }
}
