/*
 * Declares one request wrapped in a UseMedicinalListRequestModel. Success returns a
 * DrugSpecialHistoryModel plus an int flag, and failure carries nothing.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface UseMedicinalListContract {
    interface IView {
        void getDrugSpecialHistorySuccess(DrugSpecialHistoryModel model, int flag);

        void getDrugSpecialHistoryFail();
    }

    interface IPresenter extends BasePresenter {
        void getDrugSpecialHistory(UseMedicinalListRequestModel requestModel);
    }
}
