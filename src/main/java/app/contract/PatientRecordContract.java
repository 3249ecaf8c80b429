/*
 * The presenter loads a record by temp id and saves a note. The view shows loading, the record and
 * common input tags, and refreshes upload visibility.
 */
package app.contract;

import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

/**
 * 患者档案档案
 */

public interface PatientRecordContract {

    interface PatientRecordView extends BaseView {

        void showLoading();

        void showRecord(PatientMedicalRecord record);

        /**
         * Takes no argument, so the view must decide visibility from state it already holds.
         */
        void updatePatientUploadVisibility();

        void showTags(List<CommonInputTags> tags);
    }

    interface PatientRecordPresenter extends BasePresenter {

        void loadRecord(String tempId);

        void saveNote(String content);
    }
}
