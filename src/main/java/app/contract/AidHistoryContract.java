package app.contract;

import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface AidHistoryContract {
    interface AidHistoryPresenter extends BasePresenter {
        void onRefresh();

        /**
         * Pages are requested by index, while onRefresh takes no index.
         */
        void loadHistory(int mPageIndex);

        /**
         * The ID card and name are passed separately from the AidHistory record itself.
         */
        void saveAidHistory(String idCard, String name, AidHistory aidHistory);
    }

    interface AidHistoryView extends BaseView {
        void showHistory(List<AidHistory> data);

        void showAidType(String type);

        void showError(String message);

        void showTip(String message);

        /**
         * Interrogation data arrives paired with an AidHistory entry.
         */
        void showInterrogation(JKIMLatestInterrogation interrogation, AidHistory aidHistory);

        void onSaveSuccess();
    }
}
