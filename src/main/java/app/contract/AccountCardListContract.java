/*
 * Declares both sides of the account-card screen. The presenter opens real-name auth, loads,
 * binds, selects and filters accounts, and sets a default. The view receives loading states, the
 * account list, real-name and verify status, errors, details, updates and dialog dismissal. Most
 * presenter results reach the screen through AccountView callbacks.
 */
package app.contract;

import android.content.Context;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.WhetherRealName;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface AccountCardListContract {

    interface AccountPresenter extends BasePresenter {

        void openRealNameAuth(Context context, boolean bindCallBack);

        void loadAccounts();

        void bindAccount(String realName);

        void selectAccount(AccountInfo account, boolean isOnlySelect);

        /**
         * Returns the filtered list to the caller instead of pushing it to the view, so the caller
         * gets the subset synchronously rather than through a view callback.
         */
        List<AccountInfo> filterAccounts(List<AccountInfo> list, String text, boolean bindCallBack);

        void setDefaultAccount(String hospitalId,boolean preCall);
    }

    interface AccountView extends BaseView {

        void showAccountLoading();

        void showAccounts(List<AccountInfo> accounts);

        void showRealNameStatus(WhetherRealName whetherRealName);

        void showVerifyState(boolean isOpenSalary);

        void showAccountError(String error);

        void showPageLoading();

        void showEmptyAccounts();

        void showAccountDetail(AccountInfo account);

        void showAccountUpdated(AccountInfo accountInfo);

        void dismissDialog();

    }

}
