package app.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface DiagnosisContract {

    /**
     * Implementers must also provide both selection callbacks and everything inherited from
     * BaseView.
     */
    interface DiagnosisSelectView extends DiagnosisSelectPresenter {
        void showDiagnoses(List<CommonDiagnosis> diagnoses);

        void showMessage(String msg);
    }

    /**
     * Despite the Presenter name, this type extends BaseView.
     */
    interface DiagnosisSelectPresenter extends BaseView {
        /**
         * 诊断选择回调
         */
        void onDiagnosesSelected(List<CommonDiagnosis> commonDiagnosis);

        void onDiagnosesChanged(List<CommonDiagnosis> diagnoses);

    }

    /**
     * Through DiagnosisListView and DiagnosisPresenter, this view also inherits getDiagnoses,
     * updateDiagnosis and getDiagnosisCount.
     */
    interface DiagnosisEditView extends DiagnosisListView {
        void showDiagnosisName(String name);
    }

    interface DiagnosisListView extends DiagnosisPresenter {
        List<CommonDiagnosis> getDiagnoses();
    }

    interface DiagnosisPresenter extends BasePresenter {
        /**
         * 修改位置的诊断
         */
        void updateDiagnosis(String diagnosisName, int editIndex);

        /**
         * 获取诊断数量
         */
        int getDiagnosisCount();
    }
}
