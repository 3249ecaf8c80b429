/*
 * Contract for the drug import list. Refresh and load-more have their own success and failure
 * callbacks, and each success carries an enableLoadMore flag. Adding a drug reports success, or
 * failure with a message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.AutoDrugListModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AutoContinueImportContract {
    interface IView extends IProgressBarView {
        void viewRefreshDrugListSuccess(AutoDrugListModel listModel, boolean enableLoadMore);

        void viewRefreshDrugListFail(String message);

        void viewLoadMoreDrugListSuccess(AutoDrugListModel listModel, boolean enableLoadMore);

        void viewLoadMoreDrugListFail(String message);

        /**
         * Ends a load-more without delivering data, passing only whether further loading stays
         * enabled.
         */
        void viewLoadMoreComplete(boolean enableLoadMore);

        void viewAddAutoDrugSuccess();

        void viewAddAutoDrugFailure(String message);
    }

    interface IPresenter extends BasePresenter {
        void refreshDrugList();

        void loadMoreDrugList();

        void addAutoDrug(String drugId, String caseId);
    }
}
