/*
 * Declares checking real-name status, deleting an account by id and selecting an account for
 * withdrawals.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.WhetherRealName;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface WithdrawAccountContract {
    interface IView extends IBaseView {

        void viewGetWhetherRealSuccess(WhetherRealName whetherRealName);

        void viewGetWhetherRealFailure();

        void viewDeleteAccountSuccess();

        void setSelectAccountSuccess(AccountInfo account);

        void viewSetDefaultAccountSuccess(AccountInfo account);
    }

    interface IPresenter extends BasePresenter {

        void getWhetherReal();

        void deleteAccount(String accountId);

        /**
         * Only this request takes a whole AccountInfo, and two view callbacks, for a selected
         * account and a default account, also take one.
         */
        void setSelectAccount(AccountInfo account, boolean isAlert);
    }
}
