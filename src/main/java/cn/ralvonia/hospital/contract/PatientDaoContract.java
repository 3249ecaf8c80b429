/*
 * Pairs a presenter that loads, searches and deletes locally stored patient records with a view
 * that receives the resulting lists or an error message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

/**
 * describe:      本地保存患者信息的相关数据库操作的P V层
 */
public interface PatientDaoContract {
    interface IPresenter extends BasePresenter {

        void getListByDoctorTime(boolean isVeteran);

        void searchPatient(String searchKey);

        void deletePatient(PatientInfoEntity patientInfoEntity);

    }

    interface IView extends IBaseView {

        void viewGetPatientInfoDbListSuccess(List<PatientInfoEntity> result);

        void viewGetPatientInfoDbListFailure(String errorMessage);

        /**
         * Search has its own result callback and no failure counterpart, and deletion has no
         * callback at all.
         */
        void searchPatientResult(List<PatientInfoEntity> result);

    }
}
