/*
 * Declares a presenter that polls the drug list of one order id, and a view that gets the list or
 * an error with no detail.
 */
package app.contract;

import cn.ralvonia.hospital.model.BuyDrugListInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface BuyDrugListContract {
    interface BuyDrugListPresenter extends BasePresenter {
        void pollBuyDrugList(long orderId);
    }
    interface BuyDrugListView {
        void onDrugListLoaded(List<BuyDrugListInfo> data);

        void onError();
    }
}
