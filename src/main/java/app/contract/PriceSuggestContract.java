package app.contract;

import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface PriceSuggestContract {
    /**
     * DrugPriceView extends no base view. onLoadError and onPriceError are its failure callbacks and
     * carry no detail.
     */
    interface DrugPriceView {
        void showPriceSuggest(PriceSuggest data);

        void showDrugDetail(DrugDetail drugDetail);

        void onLoadError();

        void onPriceError();
    }

    interface DrugPricePresenter extends BasePresenter {
        void loadPriceSuggest(String drugId);

        void loadMedicinalDetail(String drugId);
    }
}
