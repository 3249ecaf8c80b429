/*
 * Loads outpatient details for a list of ask ids; the result arrives as one OutPatientDetail, not
 * one per id, and a failure carries no detail.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.OutPatientDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface InquiryDetailsContract {
    interface IPresenter extends BasePresenter{
        void getOutPatientList(List<String> askIds);
    }

    interface IView extends IBaseView{
        void viewGetOutPatientListSuccess(OutPatientDetail outPatientDetail);
        void viewGetOutPatientListFailure();
    }
}
