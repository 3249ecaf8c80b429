/*
 * Chat history contract: the presenter fetches a list of AidHistory entries and the view receives
 * the list or a failure message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface ChatRecordContract {

    interface IView extends IBaseView {
        void viewGetChatRecordListSuccess(List<AidHistory> data);

        void viewGetChatRecordListFailure(String message);
    }

    interface IPresenter extends BasePresenter {
        /**
         * Takes lastId, so pages are selected by the last id already loaded rather than by a page
         * number.
         */
        void getChatRecordList(String prescriptionId, String doctorUid, String lastId);
    }
}
