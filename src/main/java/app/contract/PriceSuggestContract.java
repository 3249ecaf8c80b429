package app.contract;

import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface PriceSuggestContract {
    /**
     * DrugPriceView extends no base view. onLoadError is its only failure callback and carries no
     * detail.
     */
    interface DrugPriceView {
        void showPriceSuggest(PriceSuggest data);

        void showDrugDetail(DrugDetail drugDetail);

        void onLoadError();

        void onSubmitSuccess();
    }

    interface DrugPricePresenter extends BasePresenter {
        void loadPriceSuggest(String drugId);

        void submitSuggest(String content);
    }
}
