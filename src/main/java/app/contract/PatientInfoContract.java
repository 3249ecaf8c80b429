/*
 * The presenter loads patient info by id, saves one entry and toggles editing. The view shows a
 * list, appends further entries and reports errors. Its remaining hooks are optional.
 */
package app.contract;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientInfoContract {
    interface Presenter extends BasePresenter {
        void loadPatientInfo(String patientId);

        void savePatientInfo(PatientInfoEntity info);

        void setEditable(boolean editable);
    }

    interface View extends BaseView {
        void showPatientInfoList(List<PatientInfoEntity> basicInfo);

        void appendPatientInfo(List<PatientInfoEntity> details);

        void showError(String s);

        /**
         * Screens that show their own loading state leave this as it is.
         */
        default void showLoading(String message) {
        }

        /**
         * Like showLoading, these defaults are empty, so a view must implement only the three
         * abstract methods, and any view can receive these calls.
         */
        default void hideLoading() {
        }

        default void onPatientsCleared() {
        }

        default void onKeywordChanged(String keyword) {
        }

    }

}
