package app.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface DiagnosisContract {

    /**
     * The diagnosis selection page: it receives the search results, a first page or a further
     * page.
     */
    interface DiagnosisSelectPresenter extends BaseView {
        void showSearchResult(List<CommonDiagnosis> diagnoses);

        void showMoreSearchResult(List<CommonDiagnosis> diagnoses);
    }

    /**
     * A selection page that also shows the diagnoses taken from the patient's record.
     */
    interface DiagnosisSelectView extends DiagnosisSelectPresenter {
        void showRecordDiagnoses(List<CommonDiagnosis> list);

        void hideRecordDiagnoses(String errorMsg);
    }

    /**
     * The presenter of the selection page: keyword search, the local list and the column count.
     */
    interface DiagnosisListView extends BasePresenter {
        void loadDiagnoses(String keyword, int type);

        List<CommonDiagnosis> getLocalDiagnoses();

        int getColumnCount();
    }

    /**
     * The presenter of the insurance diagnosis pages.
     */
    interface DataView extends DiagnosisListView {
    }

    /**
     * An insurance presenter that also loads the diagnoses of a record.
     */
    interface DiagnosisEditView extends DataView {
        void loadDiagnosisInfo(String archiveId);
    }
}
