/*
 * The view has the same shape as the auto drug list view, with a search hint instead of a message.
 * The presenter searches by keyword in place of adding by keyword and sku.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.AutoDrugListModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AutoDrugSearchContract {


    interface AutoDrugSearchView extends LoadingView {

        void showSearchHint(String hint);

        void showDrugList(AutoDrugListModel autoDrugListModel, boolean loadingMore);

        /**
         * Takes a boolean switch rather than separate show and hide methods.
         */
        void showDrugLoading(boolean enabled);

        void showDrugUpdate(AutoDrugListModel autoDrugListModel, boolean loadingMore);

        void showDrugEmpty();

        void showDrugAdded(String id);

        void showDrugRemoved(String id);

    }

    interface AutoDrugSearchPresenter extends BasePresenter {


        void loadAutoDrugs();

        void refreshAutoDrugs();

        void searchAutoDrug(String keyword);
    }

}
