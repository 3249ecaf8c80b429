/*
 * Declares loading one DrawBalanceDetail by its id. Failure passes the raw Throwable to the view
 * instead of a message string.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DrawBalanceDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface WithdrawableDetailsContract {
    interface IView extends IBaseView {
        void viewDrawBalanceDetailSuccess(DrawBalanceDetail drawBalance);

        void viewDrawBalanceDetailFailure(Throwable error);
    }

    interface IPresenter extends BasePresenter {
        void drawBalanceDetail(String drawBalanceId);
    }
}
