package app.contract;

import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface SendingHistoryContract {
    /**
     * User id, page size, page number and the refresh flag all go in one loadSendingHistory call.
     */
    interface Presenter extends BasePresenter {
        void loadSendingHistory(String userId, int pageSize, int page, boolean refresh);
    }

    /**
     * showLoadError pairs a message with a boolean flag.
     */
    interface View extends BaseView {
        void showHistory(List<SendingHistory> data);

        void showLoadError(String errorMsg, boolean showEmpty);
    }
}
