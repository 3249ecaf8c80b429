/*
 * Declares a request for patients that takes no arguments, answered to the view as a
 * PatientGrouping list or an error message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface SelectPatientContract {
    interface IView extends IBaseView {

        void viewGetPatientsSuccess(List<PatientGrouping> results);

        void viewGetPatientsFailure(String errorMsg);
    }

    interface IPresenter extends BasePresenter {
        void getPatients();
    }
}
