/*
 * Declares two separate pairs that load one report detail by an int id. One view is told when the
 * detail is empty, the other when the load fails.
 */
package app.contract;

import cn.ralvonia.hospital.model.MedicalReportDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicalReportDetailContract {

    interface MedicalReportDetailView {
        void showDetail(MedicalReportDetail result);

        void onDetailEmpty();

    }

    /**
     * The report record screen: the loaded report, or the failed load.
     */
    interface View {
        void showReportDetail(MedicalReportDetail medicalReport);

        void showLoadFail();
    }

    interface Presenter extends BasePresenter {
        void loadMedicalReport(int reportId);
    }

    interface MedicalReportDetailPresenter extends BasePresenter {
        void loadDetail(int reportId);
    }
}
