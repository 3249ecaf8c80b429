/*
 * Loads the drug purchase list for a patient identified by a long rather than a string, with
 * success and failure callbacks on a view outside IBaseView.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.BuyDrugListInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface MedicinalStatisticsContract {

    interface IPresenter extends BasePresenter {
        void getBuyDrugList(long patientId);
    }

    interface IView {
        void getBuyDrugListSuccess(List<BuyDrugListInfo> buyDrugList);

        void getBuyDrugListFail();
    }

}
