/*
 * The presenter checks withdrawal qualification and applies with id, withdraw, draw type and bank
 * card strings. The callback, which is not a BaseView, shows checking, success, not-qualified,
 * qualification info and a sub-assistant check.
 */
package app.contract;

import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface WithdrawQualificationContract {

    interface WithdrawQualificationPresenter extends BasePresenter {

        void checkQualification();

        void applyWithdrawal(String id, String withdraw, String drawType, String bankCard);

    }

    interface WithdrawQualificationCallback {

        void showChecking();

        void showSubmitSuccess();

        void showNotQualified();

        void showQualification(FindWithdrawQualificationInfo data);

        void showSubAssistantCheck(CheckIsSubAssistantInfo data);
    }
}
