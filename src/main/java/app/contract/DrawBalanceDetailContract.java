/*
 * The presenter loads one balance detail by id, and the view receives the detail or the failing
 * Throwable.
 */
package app.contract;

import cn.ralvonia.hospital.model.DrawBalanceDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface DrawBalanceDetailContract {


    interface DrawBalanceDetailView extends BaseView {

        void showBalanceDetail(DrawBalanceDetail data);

        void showDetailError(Throwable error);
    }

    interface DrawBalanceDetailPresenter extends BasePresenter {

        void loadBalanceDetail(String id);
    }
}
