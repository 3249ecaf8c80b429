/*
 * The presenter loads a record by temp id and uploads from a string. The view shows the record, an
 * upload loading state, the uploaded info or an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

/**
 * 患者上传档案
 */

public interface PatientRecordUploadContract {

    interface PatientRecordUploadView extends BaseView {

        void showRecord(PatientRecordInfo info);

        void showUploadLoading();

        void showUploaded(PatientUploadedInfo data);

        void showUploadEmpty();
    }

    interface PatientRecordUploadPresenter extends BasePresenter {

        void loadRecord(String tempId);

        void uploadRecord(String s);
    }

}
