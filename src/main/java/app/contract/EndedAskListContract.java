/*
 * Declares the contract between a view that shows an aid history list, an error string and a
 * progress message, and a presenter whose one call submits an aid request.
 */
package app.contract;

import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface EndedAskListContract {


    interface AidHistoryView extends BaseView {
        void showAidHistory(List<AidHistory> data);

        void showAidError(String s);

        void showProgress(String content);

        void hideProgress();
    }

    interface AidHistoryPresenter extends BasePresenter {


        /**
         * Three strings in a row; swapped username, phone or name still compile.
         */
        void submitAidRequest(String username, String phone, String realName);
    }
}
