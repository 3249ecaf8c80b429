/*
 * Pairs a presenter that reads a doctor's ask fee and sets one price string for a list of ask ids
 * with a view that receives the fee info, success signals or error message strings.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.GetPatientAskFee;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface FeeSettingContract {

    interface IPresenter extends BasePresenter {

        void getAskFee(String doctorId);

        void setAskFee(List<String> askIds, String price);
    }

    interface IView extends IBaseView {

        void viewGetAskFeeSuccess(GetPatientAskFee feeInfo);

        void viewGetAskFeeFailure(String errMsg);

        void viewSetAskFeeSuccess();

        void viewSetAskFeeFailure(String errMsg);
    }

}
