/*
 * Medical record editing contract: the presenter loads a patient's record and common input tags,
 * and the view gets each result or a bare failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface EditMedicalRecordsContract {
    interface IView extends IBaseView {
        void getPatientMedicalRecordSuccess(PatientMedicalRecord data);

        void getPatientMedicalRecordFailure();

        void getCommonInputTagsSuccess(List<CommonInputTags> modelList);

        void getCommonInputTagsFailure();
    }

    interface Presenter extends BasePresenter {

        void getPatientMedicalRecord(String patientId);

        /**
         * Takes a tagType string, so a single call can fetch the tags for any tag type.
         */
        void getCommonInputTags(String tagType);
    }
}
