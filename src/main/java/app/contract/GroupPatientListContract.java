/*
 * The presenter searches patients by keyword. The view shows the count as a long, the list or an
 * error, plus a loading message cleared by hideLoading.
 */
package app.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface GroupPatientListContract {

    interface PatientListView extends BaseView {

        void showPatientCount(long count);

        void showPatients(List<Patient> list);

        void showPatientError(String msg);

        void showLoading(String message);

        void hideLoading();
    }

    interface PatientListPresenter extends BasePresenter {
        void searchPatients(String keyword);
    }
}
