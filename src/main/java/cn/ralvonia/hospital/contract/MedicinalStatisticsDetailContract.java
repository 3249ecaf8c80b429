/*
 * Declares two independent lookups, drug detail by drug id and suggested price by product id. Each
 * has its own success and no-argument failure callback on a view that does not extend IBaseView.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicinalStatisticsDetailContract {

    interface IPresenter extends BasePresenter {

        void getDrugDetail(String drugId);

        void getDrugPrice(String productId);

    }

    interface IView {

        void getDrugDetailSuccess(DrugDetail drugDetail);

        void getDrugDetailFail();

        void getDrugPriceSuccess(PriceSuggest priceSuggest);

        void getDrugPriceFail();
    }

}
