/*
 * Declares loading a DrawBalance list with no arguments. Failure hands the view the raw Throwable
 * rather than a message string.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DrawBalance;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface WithdrawableContract {
    interface IView extends IBaseView {
        void viewDrawBalanceListSuccess(List<DrawBalance> listDrawBalances);

        void viewDrawBalanceListFailure(Throwable error);
    }

    interface IPresenter extends BasePresenter {
        void drawBalanceList();
    }
}
