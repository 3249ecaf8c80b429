/*
 * The presenter loads outpatient details for a list of inquiry ids, while the view receives one
 * detail object or an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.OutPatientDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface OutPatientContract {


    interface OutPatientView extends BaseView {
        void showOutPatientDetail(OutPatientDetail data);

        void showOutPatientEmpty();
    }

    interface OutPatientPresenter extends BasePresenter {
        void loadOutPatientDetails(List<String> inquiryIds);
    }
}
