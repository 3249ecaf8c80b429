/*
 * Handles medical aid: the presenter loads aid history, saves an integer status and fetches a
 * patient's latest interrogation, and the view has a success and an error-string callback for
 * each. The AidHistory given to getLatestInterrogation is passed again to its success callback, so
 * the view can match the interrogation to that entry.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.List;

public interface MedicalAidContract {
    interface IPresenter extends BasePresenter{
        void getAidHistory();
        void saveStatus(int status);

        void getLatestInterrogation(String patientId, String patientName,
                                    AidHistory aidHistory);
    }
    interface IView extends IBaseView{
        void getAidHistorySuccess(List<AidHistory> aidHistoryList);
        void getAidHistoryError(String err);
        void saveStatusSuccess();
        void saveStatusError(String err);

        void viewGetLatestInterrogationSuccess(LatestInterrogation interrogation,
                                               AidHistory aidHistory);

        void viewGetLatestInterrogationError(String msg);
    }
}
