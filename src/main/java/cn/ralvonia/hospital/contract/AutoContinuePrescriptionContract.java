/*
 * Mirrors the import contract's refresh and load-more flow, but its single write action removes an
 * entry instead of adding one. Every failure callback carries a message string.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.AutoDrugListModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AutoContinuePrescriptionContract {
    interface IView extends IProgressBarView {
        void viewRefreshDrugListSuccess(AutoDrugListModel listModel, boolean enableLoadMore);

        void viewRefreshDrugListFail(String message);

        void viewLoadMoreDrugListSuccess(AutoDrugListModel listModel, boolean enableLoadMore);

        void viewLoadMoreDrugListFail(String message);

        void viewLoadMoreComplete(boolean enableLoadMore);

        void viewRemoveAutoContinueDrugSuccess();

        void viewRemoveAutoContinueDrugFailure(String message);
    }

    interface IPresenter extends BasePresenter {
        void refreshDrugList();

        void loadMoreDrugList();

        /**
         * Takes only caseId, while adding in the import contract needs both a drugId and a caseId.
         */
        void removeAutoContinueDrug(String caseId);
    }
}
