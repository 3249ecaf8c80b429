package app.contract;

import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.SubBank;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface BankContract {
    interface Presenter extends BasePresenter {
        void init(String bankName, String pannelName);

        void loadCityBanks(String subBank, String s);

        /**
         * The sub-bank list is returned wrapped in rx.Observable here, while showSubBanks takes a plain
         * list.
         */
        rx.Observable<List<SubBank>> getSubBanks();

    }

    /**
     * This view does not extend BaseView, so it offers only these three callbacks.
     */
    interface View {
        void setProgressVisible(boolean isVisible);

        void showCity(CityInfo cityInfo);

        void showSubBanks(List<SubBank> subBanks);

    }

}
