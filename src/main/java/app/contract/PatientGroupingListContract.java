/*
 * The presenter loads the patient groupings, and the view receives either the list or an error
 * message string.
 */
package app.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientGroupingListContract {
    interface Presenter extends BasePresenter {
        void loadGroupings();
    }

    interface View extends BaseView {
        void showGroupings(List<PatientGrouping> groupings);

        void showGroupingError(String error);

    }

}
