/*
 * The presenter loads ID card details and verifies the card. The view shows the detail list, the
 * identify result or an empty state, and on failure it receives the Throwable itself, so the view
 * chooses how to turn it into text.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface DoctorIdcardContract {

    interface DoctorIdcardView extends BaseView {

        void showIdcardDetails(List<DoctorIdcardDetail> doctorIdcardDetails);

        void showIdentifyResult(IdCardIdentifyResult idCardIdentifyResult);

        void showIdcardEmpty();

        void showIdcardError(Throwable error);
    }

    interface DoctorIdcardPresenter extends BasePresenter {

        void loadIdcardDetails();

        void verifyIdcard();
    }
}
