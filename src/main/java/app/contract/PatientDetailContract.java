/*
 * Declares the calls for a patient detail screen. The presenter queries records by patient id and
 * range, saves, deletes, removes, filters by keyword and tag, updates a remark, and loads record
 * details and relations. The view receives records, details, relations, results, errors and
 * progress signals.
 */
package app.contract;

import app.api.doctor.ApiException;

import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.RecordDetails;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientDetailContract {
    interface Presenter extends BasePresenter {
        void queryRecords(String patientId, String range);

        void saveRecord(String patientId, String type, String propertyName, String data);

        void deleteRecord(String patientId, String patientType);

        void removeRecord(String patientType);

        void loadRecordDetail(String patientId);

        void loadRelations(String patientId);

        void filterRecords(String keyWord, String tagId);

        void updateRecord(String id, String remark);
    }

    interface View extends BaseView {
        void showRecords(List<PatientRecord> records);

        void showDeleteResult(String msg);

        void showSaveResult(String msg);

        void showRecordDetail(RecordDetails details);

        /**
         * This method receives the ApiException itself, unlike showRecordError, which gets only a
         * message string.
         */
        void showRecordItem(ApiException e);

        void showToast(String msg);

        void showRelation(PatientRelation info);

        void showNoRecords();

        void showRecordError(String msg);

        /**
         * The view has two separate progress pairs: startRefresh/stopRefresh here, and
         * showLoading/hideLoading below.
         */
        void startRefresh();

        void stopRefresh();

        void showLoading();

        void hideLoading();

    }

}
