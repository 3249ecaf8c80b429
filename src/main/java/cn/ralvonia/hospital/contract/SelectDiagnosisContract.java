/*
 * Declares one getDiagnosis request. The view has setDiagnosis and addDiagnosis, both taking
 * CommonDiagnosis lists, and a failure callback without detail.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface SelectDiagnosisContract {
    interface Presenter extends BasePresenter {

        void getDiagnosis();
    }

    interface IView extends IBaseView {
        void setDiagnosis(List<CommonDiagnosis> diagnoses);

        void addDiagnosis(List<CommonDiagnosis> diagnoses);

        void getDiagnosisFailure();
    }
}
