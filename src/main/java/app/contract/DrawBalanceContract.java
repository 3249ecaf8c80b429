/*
 * The presenter loads balances, and the view receives either the list or the Throwable that ended
 * the load.
 */
package app.contract;

import cn.ralvonia.hospital.model.DrawBalance;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface DrawBalanceContract {

    interface DrawBalancePresenter extends BasePresenter {

        void loadBalance();
    }

    interface DrawBalanceView extends BaseView {

        void showBalances(List<DrawBalance> data);

        void showBalanceError(Throwable error);
    }
}
