/*
 * Diagnosis search contract: the presenter searches diagnoses by title and type and sets a limit,
 * and the view either replaces or appends the list.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface DiagnosisContract {

    interface IView extends IBaseView {
        void setDiagnosis(List<CommonDiagnosis> diagnosisList);

        void addDiagnosis(List<CommonDiagnosis> diagnosisList);
    }

    /**
     * Base presenter holding search and limit, which Presenter extends.
     */
    interface DiagnosisPresenter extends BasePresenter {
        void searchDiagnosis(String title, int type);

        int getLimitDiagnosisNum();
    }

    /**
     * Adds access to common diagnoses on top of search.
     */
    interface Presenter extends DiagnosisPresenter {
        List<CommonDiagnosis> getCommonDiagnosis();
    }

}
