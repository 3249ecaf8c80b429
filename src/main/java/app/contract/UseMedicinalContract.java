/*
 * Declares loading a drug special history from one request model. The view gets the model with an
 * int i1, or an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface UseMedicinalContract {
    interface UseMedicinalView {
        void showUseMedicinalList(DrugSpecialHistoryModel data, int i1);

        void showEmpty();
    }

    interface UseMedicinalPresenter extends BasePresenter {
        void loadDrugSpecialHistory(UseMedicinalListRequestModel requestModel);
    }
}
