/*
 * Fetches medical reports by patient id, patient name and a third string named ycbhz, returning a
 * list of MedicalReport or a no-argument failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.MedicalReport;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface MedicalReportContract {
    interface Presenter extends BasePresenter {
        void getMedicalReport(String patientId, String patientName, String ycbhz);
    }

    interface IView extends IBaseView {
        void viewGetMedicalReportSuccess(List<MedicalReport> medicalReports);
        void viewGetMedicalReportFailure();
    }
}
