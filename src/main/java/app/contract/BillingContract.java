/*
 * The presenter loads billing details for one post id, and the view shows the details or an empty
 * state.
 */
package app.contract;

import cn.ralvonia.hospital.model.BillingDetails;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface BillingContract {


    interface BillingView extends BaseView {
        void showBillingDetails(BillingDetails data);

        void showBillingEmpty();
    }

    interface BillingPresenter extends BasePresenter {
        void loadBilling(String postId);
    }
}
