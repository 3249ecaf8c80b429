/*
 * The presenter loads a page of prescription history given a token, a page number and a page size.
 * The view shows the result or an error string.
 */
package app.contract;

import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientPrescriptionHistoryContract {


    interface PrescriptionHistoryView extends BaseView {


        void showHistory(PrescriptionHistoryInfo data);

        void showHistoryError(String s);
    }

    interface PrescriptionHistoryPresenter extends BasePresenter {

        void loadHistory(String closeToken, int pageNo, int pageSize);

    }

}
