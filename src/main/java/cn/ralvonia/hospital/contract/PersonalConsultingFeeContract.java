/*
 * Declares loading patient groups and setting a consultation fee for a list of patient strings.
 * Each request has a success and a failure callback, and neither failure carries a message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface PersonalConsultingFeeContract {
    interface IView extends IBaseView {
        void viewGetGroupPatientsSuccess(List<PatientGrouping> result);

        void viewGetGroupPatientsFailure();

        void viewSetAskFeeSuccess();

        void viewSetAskFeeFailure();
    }

    interface IPresenter extends BasePresenter {
        void getGroupPatients();

        void setAskFee(String askFees, List<String> patients);
    }
}
