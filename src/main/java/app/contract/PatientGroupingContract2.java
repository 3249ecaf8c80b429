package app.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import java.util.List;

import common.core.mvp.presenter.BasePresenter;
import common.core.mvp.view.BaseView;

public interface PatientGroupingContract2 {
    interface Presenter extends BasePresenter {
        void loadGroupings();
    }

    /**
     * The view gets either the grouping list or an error string.
     */
    interface View2 extends BaseView {
        void showGroupings(List<PatientGrouping> groupings);

        void showGroupingError(String error);

    }

}
