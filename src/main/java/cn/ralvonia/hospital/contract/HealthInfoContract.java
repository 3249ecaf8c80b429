/*
 * Fetches a patient's uploaded health info by patient id and a record view by a status string,
 * with a success callback and a no-argument failure callback on the view for each.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface HealthInfoContract {

    interface Presenter extends BasePresenter{
        void getHealthInfo(String patientId);
        /**
         * Takes only a status string, so nothing in this signature ties the record view to a
         * particular patient.
         */
        void getRecordView(String status);
    }

    interface IView extends IBaseView{
        void getHealthInfoSuccess(PatientUploadedInfo patientUploadedInfo);
        void getHealthInfoFailure();
        void viewGetRecordView(PatientRecordInfo patientRecordInfo);
        void viewGetRecordViewFailure();
    }
}
