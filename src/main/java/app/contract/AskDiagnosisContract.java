/*
 * Pairs a presenter whose single call, loadDiagnoses, starts the work with a view that receives a
 * diagnosis list, an empty state, or the selected diagnoses.
 */
package app.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface AskDiagnosisContract {
    interface Presenter extends BasePresenter {
        void loadDiagnoses();
    }

    interface View extends BaseView {
        void showEmptyDiagnoses();

        void showDiagnoses(List<CommonDiagnosis> list);

        void showSelectedDiagnoses(List<CommonDiagnosis> diagnoses);

    }

}
