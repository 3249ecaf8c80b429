/*
 * Nests interfaces in a class for new patients. The presenter updates a patient list with a clear
 * flag and clears by patient id, and the view receives the new patients with their count as a
 * long, or a failure for either call.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public class NewPatientContract {

    public interface IView extends IBaseView {

        void viewNewPatientSuccess(List<Patient> newPatients, long newCount);

        void viewNewPatientFail(String msg);

        void viewClearNewPatientSuccess();

        void viewClearNewPatientFail();
    }

    public interface IPresenter extends BasePresenter {

        void updateNewPatient(List<Patient> newPatients, boolean clearNew);

        void clearNewPatient(String patientId);

    }

}
