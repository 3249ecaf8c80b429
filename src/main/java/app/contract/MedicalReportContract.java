/*
 * Declares two report list pairs. One searches reports by start, end and search text. The other
 * pages through one archive's reports and reports a failed load.
 */
package app.contract;

import cn.ralvonia.hospital.model.MedicalReport;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface MedicalReportContract {

    interface MedicalReportView extends BaseView {
        void showReports(List<MedicalReport> result);

        void showEmpty();
    }

    interface MedicalReportPresenter extends BasePresenter {
        void loadReports(String st, String et, String searchValue);
    }

    /**
     * One archive's health-check reports, a page at a time.
     */
    interface View extends BaseView {
        void showReports(List<MedicalReport> result);

        void onLoadFailed();
    }

    interface Presenter extends BasePresenter {
        /**
         * page and limit are passed as strings, not ints.
         */
        void loadMedicalReports(String archiveId, String page, String limit);
    }
}
