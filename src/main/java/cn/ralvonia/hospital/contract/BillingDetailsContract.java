/*
 * Billing detail contract: the presenter fetches details by order id and the view gets the data or
 * a bare failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.BillingDetails;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface BillingDetailsContract {
    interface IView extends IBaseView {
        void viewGetBillingDetailsFailure();

        void viewGetBillingDetailsSuccess(BillingDetails data);
    }

    interface IPresenter extends BasePresenter {
        void getBillingDetails(String orderId);
    }
}
