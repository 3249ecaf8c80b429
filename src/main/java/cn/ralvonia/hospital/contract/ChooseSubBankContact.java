/*
 * Sub-bank picker contract: the presenter initialises with a bank and the current selection,
 * queries by city and pages further results.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.SubBank;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

import rx.Observable;

public interface ChooseSubBankContact {

    interface IView {
        void querySuccess(List<SubBank> list);

        void enableLoadMore(boolean enable);

        /**
         * Lets the presenter set the selected city on the view.
         */
        void setCity(CityInfo city);
    }

    interface IPresenter extends BasePresenter {
        void querySubBank(String bankId, String city);

        /**
         * Returns an Observable of the next page instead of pushing it through a view callback, so
         * the caller subscribes to get the data.
         */
        Observable<List<SubBank>> loadMore();

        void init(String bankId, String currentSubBankId);
    }
}
