/*
 * Declares checking withdrawal qualification and submitting an exchange. A successful submit
 * returns a CheckIsSubAssistantInfo.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface WithdrawContract {
    interface IView {
        void findWithdrawQualificationSuccess(FindWithdrawQualificationInfo info);

        void findWithdrawQualificationFail();

        void submitExchangeSuccess(CheckIsSubAssistantInfo info);
    }

    interface IPresenter extends BasePresenter {
        void findWithdrawQualification();

        /**
         * Account id, amount, code and password all pass as Strings, and submit declares only a
         * success callback.
         */
        void submitExchange(String accountId, String amount, String code, String password);
    }
}
