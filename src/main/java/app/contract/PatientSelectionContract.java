/*
 * A class holding a presenter and a view. The presenter searches patients and submits a checked
 * list with a select-all flag. The view shows results with a long total, empty and loading states,
 * and the search text.
 */
package app.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public class PatientSelectionContract {

    public interface PatientSelectionView extends BaseView {


        void showSelectedPatients(List<Patient> patients, long total);

        void showPatientsEmpty();

        void showSearchText(String keyword);

        void showPatientsLoading();
    }

    public interface PatientSelectionPresenter extends BasePresenter {

        void searchPatient(String s);

        void selectPatients(List<Patient> checkedPatients, boolean isSelectAll);
    }
}
