/*
 * Declares two patient list pairs. PatientView and PatientPresenter search, load with a keyword
 * and sort order, and delete, and the view shows the list, an empty or error state, tips and group
 * changes. PatientListView and Presenter search one group's members, rename and delete, each with
 * its own success and error callback.
 */
package app.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface PatientContract {
    interface PatientView extends BaseView {
        void showPatients(List<Patient> infos);

        void showEmpty();

        void showError(String message);

        void showTip(String msg);

        void showPatientName(String userName);

        void hideRefresh();

        void onGroupChanged(long id);
    }

    interface PatientPresenter extends BasePresenter {
        void deletePatient(String patentKey);

        void loadPatientInfo(String keyword, String sort);

        void searchPatient(String query);
    }

    /**
     * A group's members: the list, its count, renaming and deleting the group.
     */
    interface PatientListView extends BaseView {
        void showPatientCount(long total);

        void showPatients(List<Patient> patients);

        void showPatientError(String errorMsg);

        void showRenameError(String errorMsg);

        void onRenameSuccess();

        void onDeleteSuccess();

        void showDeleteError(String errorMsg);

        void showLoading(String message);

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void searchPatientsFromInput(String key);

        void updatePatient(String uid, String name);

        /**
         * Has the same signature as PatientPresenter.deletePatient, but here the argument is named
         * uid.
         */
        void deletePatient(String uid);
    }
}
