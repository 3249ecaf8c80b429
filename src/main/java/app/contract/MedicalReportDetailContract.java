package app.contract;

import cn.ralvonia.hospital.model.MedicalReportDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicalReportDetailContract {

    interface MedicalReportDetailView {
        void showDetail(MedicalReportDetail result);

        void onDetailEmpty();

    }

    interface MedicalReportDetailPresenter extends BasePresenter {
        /**
         * Report ids are ints here. onDetailEmpty takes no data.
         */
        void loadDetail(int reportId);
    }
}
