package app.contract;

import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface AidHistoryContract {
    interface AidHistoryPresenter extends BasePresenter {
        void registerCallback();

        /**
         * 1 asks for the aid service on, 0 for off, while registerCallback takes no argument.
         */
        void loadAidHistory(int aidCode);

        /**
         * The interrogation and doctor ids are passed separately from the AidHistory record itself.
         */
        void loadInterrogation(String interrogationId, String doctorId, AidHistory aidHistory);
    }

    interface AidHistoryView extends BaseView {
        void showHistory(List<AidHistory> data);

        void showLoading(String msg);

        void hideLoading();

        void showError(String message);

        void onTipShown(String message);

        void onTipHidden();

        /**
         * Interrogation data arrives paired with an AidHistory entry.
         */
        void openDoctorChat(JKIMLatestInterrogation interrogation, AidHistory aidHistory);

        void onToggleFailed(String errorMsg);
    }
}
