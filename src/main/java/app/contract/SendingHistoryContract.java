package app.contract;

import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface SendingHistoryContract {
    /**
     * Query text, send type, page number and a boolean flag all go in one loadHistory call.
     */
    interface Presenter extends BasePresenter {
        void loadHistory(String queryStr, int sendType, int page, boolean state);
    }

    /**
     * showLoadResult pairs a message with a boolean flag.
     */
    interface View2 extends BaseView {
        void showHistory(List<SendingHistory> data);

        void showLoadResult(String msg, boolean state);
    }
}
