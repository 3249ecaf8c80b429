/*
 * The presenter loads, refreshes and adds auto drugs by keyword and sku. The view shows lists,
 * updates, messages, an empty state and per-id add or remove results.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.AutoDrugListModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AutoDrugListContract {

    interface AutoDrugListView extends LoadingView {

        /**
         * Both list methods take the model plus a loadingMore flag, so the view must handle each
         * combination.
         */
        void showDrugList(AutoDrugListModel autoDrugListModel, boolean loadingMore);

        void showDrugMessage(String message);

        void showDrugLoading(boolean enabled);

        void showDrugUpdate(AutoDrugListModel autoDrugListModel, boolean loadingMore);

        void showDrugEmpty();

        void showDrugAdded(String id);

        void showDrugRemoved(String id);
    }

    interface AutoDrugListPresenter extends BasePresenter {

        void loadAutoDrugs();

        void refreshAutoDrugs();

        void addAutoDrug(String keyword, String sku);
    }
}
