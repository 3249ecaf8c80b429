/*
 * Loads one medical report detail by integer id; its view does not extend IBaseView and has a
 * success callback and a no-argument failure callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.MedicalReportDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicalReportRecordContract {

    interface Presenter extends BasePresenter {
        void getMedicalReportDetail(int id);
    }

    interface IView {
        void viewGetMedicalReportDetailSuccess(MedicalReportDetail medicalReportDetail);
        void viewGetMedicalReportDetailFailure();
    }
}
