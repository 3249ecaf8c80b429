/*
 * Pages mass-message history for a doctor, filtered by two integer types. The refresh flag is
 * echoed back only in the failure callback, while success receives just the SendingHistory list.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface MassHistoryContract {
    interface IPresenter extends BasePresenter {
        void getMassHistoryList(String doctorId, int type, int filterStayType, boolean isRefresh);
    }

    interface IView extends IBaseView {
        void viewGetRecipientSuccess(List<SendingHistory> sendingHistories);
        void viewGetRecipientdFailure(String errMsg, boolean refresh);
    }
}
