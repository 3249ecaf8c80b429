package app.contract;

import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface PriceSuggestContract {
    /**
     * DrugPriceView extends no base view. Its failure callbacks, one for the price and one for the
     * detail, carry no message.
     */
    interface DrugPriceView {
        void showPriceSuggest(PriceSuggest data);

        void showDrugDetail(DrugDetail drugDetail);

        void showDetailError();

        void showPriceSuggestError();
    }

    interface DrugPricePresenter extends BasePresenter {
        void loadPriceSuggest(String drugId);

        void loadMedicinalDetail(String drugId);
    }
}
